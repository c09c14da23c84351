/*
 * Two game-side hooks: finish carries a result string, and share carries everything a share needs.
 */
package com.xiaomi.migamechannel.callback;

import com.xiaomi.migamechannel.MiGameOfficialWebsiteShareContentType;
import com.xiaomi.migamechannel.MiGameOfficialWebsiteShareType;

/**
 * The game's side of the website page: the page closed (with its result) or asks for a share.
 */
public interface MiGameOfficialWebsiteCallback {
    void finish(String result);

    /**
     * The image and thumbnail arrive as raw bytes; which arguments matter depends on the content
     * type passed.
     */
    void share(MiGameOfficialWebsiteShareType shareType, MiGameOfficialWebsiteShareContentType contentType,
               String text, String title, String description, byte[] thumbImageData, byte[] imageData, String url);
}
