/*
 * Encodes requests and decodes responses by hand with protobuf's CodedOutputStream and
 * CodedInputStream instead of generated classes. RequestInfo is filled through its Builder and
 * turned into bytes by toByteArray, which writes each NameValuePair of params and headers as a
 * nested message. ResponseInfo.parseFrom walks the answer tag by tag and decodes nested headers
 * with NameValuePair.readFrom. Field numbers here must match the peer's schema exactly.
 */
package me.garlenex.moba.drariro.msg;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The HTTP-over-channel messages in protobuf wire format:
 * NameValuePair {1 name, 2 value}, RequestInfo {1 method (0 GET, 1 POST), 2 protocol (0 http,
 * 1 https), 3 url, 4 params, 5 headers}, ResponseInfo {1 code, 2 body, 3 headers}.
 */
public final class HttpTransfer {
    /**
     * Private, because the class only groups the nested message types.
     */
    private HttpTransfer() {
    }

    public static final class NameValuePair {
        private final String name;
        private final String value;

        private NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Both fields are always written, even when empty.
            out.writeString(1, name);
            out.writeString(2, value);
        }

        static NameValuePair readFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            String name = "", value = "";
            // readTag returns 0 at the end of input. A tag is field << 3 | wire type, so tag >>> 3
            // is the field number; for example, tag 18 (2 << 3 | 2) is field 2.
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: name = in.readString(); break;
                    case 2: value = in.readString(); break;
                    // Unknown fields are skipped, so a message from a peer that adds fields still
                    // parses; absent fields stay "".
                    default: in.skipField(tag);
                }
            }
            return new NameValuePair(name, value);
        }

        public static final class Builder {
            private String name = "";
            private String value = "";

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setValue(String value) {
                this.value = value;
                return this;
            }

            public NameValuePair build() {
                return new NameValuePair(name, value);
            }
        }
    }

    public static final class RequestInfo {
        /**
         * The built message keeps the Builder itself rather than a copy, so changes made to the
         * builder after build also show up in toByteArray.
         */
        private final Builder b;

        private RequestInfo(Builder b) {
            this.b = b;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                // Every field is written even at its default, so a zero method and an empty url
                // still appear on the wire.
                out.writeInt32(1, b.method);
                out.writeInt32(2, b.protocol);
                out.writeString(3, b.url);
                writePairs(out, 4, b.params);
                writePairs(out, 5, b.headers);
                // CodedOutputStream buffers internally; without flush the array would miss its
                // tail.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // Turns the checked exception into an unchecked one, so callers need not declare
                // it.
                throw new IllegalStateException(e);
            }
        }

        public static final class Builder {
            /**
             * 0 means GET and 0 means http, so an untouched builder describes a plain GET.
             */
            private int method;
            private int protocol;
            private String url = "";
            private final List<NameValuePair> params = new ArrayList<>();
            private final List<NameValuePair> headers = new ArrayList<>();

            public Builder setMethod(int method) {
                this.method = method;
                return this;
            }

            public Builder setProtocol(int protocol) {
                this.protocol = protocol;
                return this;
            }

            public Builder setUrl(String url) {
                this.url = url;
                return this;
            }

            public Builder addParams(NameValuePair pair) {
                params.add(pair);
                return this;
            }

            public Builder addHeaders(NameValuePair pair) {
                headers.add(pair);
                return this;
            }

            public RequestInfo build() {
                return new RequestInfo(this);
            }
        }
    }

    public static final class ResponseInfo {
        private int code;
        private String body = "";
        private final List<NameValuePair> headers = new ArrayList<>();

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }

        public List<NameValuePair> getHeadersList() {
            // Read-only view over the live list, not a copy.
            return Collections.unmodifiableList(headers);
        }

        public static ResponseInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ResponseInfo r = new ResponseInfo();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        case 1: r.code = in.readInt32(); break;
                        case 2: r.body = in.readString(); break;
                        // Each occurrence of field 3 is one header, appended in arrival order, so
                        // repeated names are kept.
                        case 3: r.headers.add(NameValuePair.readFrom(in.readByteArray())); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Parse errors pass through unchanged, and any other I/O failure is wrapped, so
                // callers handle a single exception type.
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            // Missing fields leave code at 0 and body at "".
            return r;
        }
    }

    /**
     * Each pair becomes its own occurrence of the field, written as length-delimited bytes, which
     * is the wire form of an embedded message; the list order is kept.
     */
    private static void writePairs(CodedOutputStream out, int field, List<NameValuePair> pairs) throws IOException {
        for (NameValuePair p : pairs) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream o = CodedOutputStream.newInstance(bytes);
            p.writeTo(o);
            // Flush before toByteArray, or the nested bytes come out short.
            o.flush();
            out.writeByteArray(field, bytes.toByteArray());
        }
    }
}
