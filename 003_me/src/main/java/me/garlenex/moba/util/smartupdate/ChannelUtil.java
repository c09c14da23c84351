/*
 * Reads, removes and writes channel data stored in an APK's ZIP file comment, with the byte-level
 * work done by V1SchemeUtil and ChannelReader. A channel string is JSON whose "version" must be
 * "1.0" and whose "cid" names the channel. The batch writeChannel takes channel lines, such as
 * those from readChannelFile, and writes each into its own copy of the base APK. The
 * single-channel writeChannel edits the base APK in place. Both first delete any existing channel
 * from the base APK, and every channel write runs while holding the shared static LOCK.
 */
package me.garlenex.moba.util.smartupdate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.garlenex.moba.util.channel.common.V1SchemeUtil;
import me.garlenex.moba.util.channel.reader.ChannelReader;

import org.json.JSONObject;

public class ChannelUtil {

    /**
     * Class-wide monitor, so writes from either generateV1ChannelApk variant on different threads
     * run one at a time.
     */
    private static final Object LOCK = new Object();


    /**
     * Returns the comment payload as stored, without the JSON parsing readChannel applies.
     */
    public static String readChannelRaw(File apkFile) {
        return ChannelReader.getChannelByZipComment(apkFile);
    }

    /**
     * 获取渠道包信息
     *
     * @param apkFile
     * @return
     */
    public static String readChannel(File apkFile) {
        String ret = null;
        String result = ChannelReader.getChannelByZipComment(apkFile);
        if ( result != null){
            try {
                // For a comment {"version":"1.0","cid":"c01"} this returns "c01". Any other
                // version leaves ret null, and a parse failure or missing key is caught below, so
                // the method returns null instead of throwing.
                JSONObject jsonObject = new JSONObject(result);
                String version = jsonObject.getString("version");
                if (version != null && version.equals("1.0")){
                    ret = jsonObject.getString("cid");
                }
            } catch (Exception e) {
                //json 解析错误!!!
            }
        }
        return ret;
    }

    /**
     * 删除渠道信息
     *
     * @param apkFile
     * @return
     */
    public static boolean deleteChannel(File apkFile) {
        // Reports false only when V1SchemeUtil.deleteChannel throws; its return value is not
        // consulted here.
        boolean deleted = true;
        try {
            V1SchemeUtil.deleteChannel(apkFile);
        } catch (Exception e) {
            e.printStackTrace();
            deleted = false;
        }
        return deleted;
    }

    /*
     * 写入渠道信息到APK文件中
     * @param baseApk 基础包
     * @param channelList 需要写入的渠道列表
     * @param output 输出文件夹（自动创建）
     */
    public static void writeChannel(File baseApk, List<String> channelList, File output) {
        boolean isCustomOutPutName = false;
        // A path containing ".apk" is taken as the exact output file, e.g. /out/game.apk. Only its
        // parent /out is created, and every channel in the list targets that one file.
        if (output.getAbsolutePath().contains(".apk")) {
            //自定义输出文件名
            isCustomOutPutName = true;
            if (!output.getAbsoluteFile().getParentFile().exists() && !output.getAbsoluteFile().getParentFile().mkdirs()) {
                System.out.print("\n\nFailed to make output dir");
                return;
            }
        }
        // In directory mode the folder must exist or be creatable, otherwise nothing is generated.
        // In file mode this check is skipped because the parent was handled above.
        if (!isCustomOutPutName && !output.exists() && !output.mkdirs()) {
            System.out.print("\n\nFailed to make output dir");
        } else {
            /**
             *  +------------+-----------------+----------------------+
             * |  Apk Body  | Zip Central Dir | ZIP File Comment     |
             * |            |                 |                      |
             * |            |                 | // 添加渠道信息 --> |
             * +------------+-----------------+----------------------+
             *
             * 这里直接添加到 ZIP File Comment 尾部
             */
            generateV1ChannelApk(baseApk, channelList, output, isCustomOutPutName);

        }
    }



    /**
     * Writes one channel into baseApk itself rather than into a copy.
     */
    public static boolean writeChannel(File baseApk, String channel){
        return generateV1ChannelApk(baseApk, channel);
    }

    /**
     * 生成含有渠道信息的文件
     *
     * @param baseApk
     * @param channelList
     * @param output
     */
    private static void generateV1ChannelApk(File baseApk, List<String> channelList, File output, boolean isCustomOutPutName) {
        //检查是否有V1签名，没有的话仅仅警告一下，不处理了
        if (!V1SchemeUtil.containV1Signature(baseApk)) {
            // A missing v1 signature only produces this warning; generation continues.
            System.out.println("File " + baseApk.getName() + " not signed by v1 , please check your signingConfig , if not have v1 signature , you can't install Apk below 7.0");
        }
        String apkName = baseApk.getName();
        System.out.println("------ File " + apkName + " generate v1 channel apk  , begin ------");
        String testChannel = null;
        try {
            //有渠道数据，先删除，然后在新建
            testChannel = V1SchemeUtil.readChannel(baseApk);
        } catch (Exception e) {
        }

        // An existing channel is stripped from the base APK itself before copying, so the copies
        // do not carry the old comment. If stripping throws, no channel APK is produced. A read
        // that throws leaves testChannel null and skips deletion.
        if (testChannel != null) {
            try {
                V1SchemeUtil.deleteChannel(baseApk);
            } catch (Exception e) {
                System.out.println("baseApk : " + baseApk.getAbsolutePath() + " delete channel failed , so can't add a channel info");
                return;
            }
        }

        for (String channel : channelList) {
            // The whole body of each iteration runs while holding LOCK.
            synchronized (LOCK) {
                final long before = System.currentTimeMillis();

                File tempDestFile;
                if (isCustomOutPutName) {
                    tempDestFile = output;
                } else {
                    String tempApkName;
                    try {
                        // Names the copy "<cid>-<base name>". A channel line that is not valid
                        // version-1.0 JSON ends the whole loop, and copies already made for
                        // earlier channels stay.
                        tempApkName = getChannelApkName(apkName, channel);
                    } catch (Exception e) {
                        System.out.println("Channel info must be json, also contain cid a version");
                        //json 不合法 , 直接结束 , 暂时认为是异常
                        return;
                    }
                    final String apkChannelName = tempApkName;
                    tempDestFile = new File(output, apkChannelName);
                }
                //引用 指向真实文件
                final File destFile = tempDestFile;
                CopyUtil.copyFile(new File(baseApk.getAbsolutePath()), tempDestFile, new CopyUtil.CopyFileListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            // The channel is written only after a successful copy. If the write
                            // throws, the copy is deleted so no channel-less APK remains under the
                            // channel's name.
                            V1SchemeUtil.writeChannelForCp(destFile, channel);
                        } catch (Exception e) {
                            System.out.println("Add channel , apk " + apkName + " failure");
                            if (destFile != null && destFile.delete()) {
                                System.out.println("Delete " + destFile.getName());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        System.out.println("Add channel , apk " + apkName + " failure");
                        // A failed copy also deletes whatever was left at the destination.
                        if (destFile != null && destFile.delete()) {
                            System.out.println("Delete " + destFile.getName());
                        }
                    }
                });
                System.out.println("Channel " + channel + " Cost :  " + (System.currentTimeMillis() - before) + " millis\n");
            }
        }
        System.out.println("------ File " + apkName + " generate v1 channel apk , end ------");
    }

    /**
     * 生成含有渠道信息的文件
     *
     * @param baseApk
     * @return
     */
    private static boolean generateV1ChannelApk(File baseApk,  String channel) {
        boolean written = false;
        //有V1签名的情况下继续处理
        if (V1SchemeUtil.containV1Signature(baseApk)) {

            String testChannel = null;
            try {
                //有渠道数据，先删除，然后在新建
                testChannel = V1SchemeUtil.readChannel(baseApk);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (testChannel != null) {
                try {
                    // Here a false result from deleteChannel also aborts, whereas the batch
                    // variant only reacts to exceptions.
                    boolean ret = V1SchemeUtil.deleteChannel(baseApk);
                    //删除失败，不能重写
                    if(!ret){
                        return  written;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return written;
                }
            }

             synchronized (LOCK) {
                 try {
                     V1SchemeUtil.writeChannelForCp(baseApk, channel);
                 } catch (Exception e) {
                     e.printStackTrace();
                     return written;
                 }
                 // Set only when the in-place write returns without throwing.
                 written = true;
            }
        }
        return written;
    }


    /**
     * 获取含有渠道信息的APK名
     *
     * @param baseApkName
     * @return
     */
    private static String getChannelApkName(String baseApkName, String channel) throws Exception {

        // Example: channel {"version":"1.0","cid":"c01"} with base name game.apk yields
        // c01-game.apk. A missing key makes getString throw. A version other than "1.0" leaves
        // channelCid null, which throws the message the caller prints.
        JSONObject jsonObject = new JSONObject(channel);
        String version = jsonObject.getString("version");
        String channelCid = null;
        if (version != null && version.equals("1.0")){
            channelCid  = jsonObject.getString("cid");
        }
        if(channelCid == null){
            throw new Exception("Channel info must be json, also contain cid a version");
        }
        return channelCid + "-" + baseApkName;
    }


    /**
     * 将渠道文件中的数据读入List
     *
     * @param channelFile
     * @return
     */
    public static List<String> readChannelFile(File channelFile) {
        final List<String> channelList = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new FileReader(channelFile));
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    //# 之后的内容忽略
                    final String[] array = line.split("#");
                    //防空行&校验
                    if (array == null || array.length<=0|| array[0] == null || array[0].trim().length() <= 0) {
                        System.out.println("skip invalid channel line : " + line);
                        continue;
                    }
                    channelList.add(array[0].trim());
                }
            } finally {
                br.close();
            }
        } catch (IOException e) {
            // On an I/O error the channels read before it are still returned. A file that cannot
            // be opened gives an empty list.
            e.printStackTrace();
        }
        return channelList;
    }


}
