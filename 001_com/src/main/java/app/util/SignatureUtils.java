/*
 * Decides whether the package behind the current Binder call may be served. isTrustedApp resolves
 * the caller's package from the calling uid, or, for the shared system uid, from the process of
 * the calling pid. It then accepts the caller if the package is signed like the android package
 * and carries a system flag, or if the SHA-256 hash of its signatures equals an entry of
 * trustedSignatureHashes. isCallerSystemApp takes the package from an Activity's referrer field
 * instead and applies only the system check.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SignatureUtils {
    /**
     * Upper-case hex SHA-256 digests, compared by exact string match with getSignatureHash.
     */
    private static List<String> trustedSignatureHashes = new ArrayList<>();

    static {
        trustedSignatureHashes.add("BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02");
        trustedSignatureHashes.add("0774AB0E41F3816FD005AE6B60C3CECDF20730875EA071F5873E1DC28D324A46");
    }

    /**
     * Converts bytes to an upper-case hex string.
     */
    private static String toHexString(byte[] bits) {
        if (bits == null) {
            // A null digest becomes this text, which matches no entry of the hash list.
            return "input is null";
        }
        String result = "";
        for (int i = 0; i < bits.length; i++) {
            String hex = Integer.toHexString(bits[i] & 0xFF);//返回一个字符串表示的整数参数
            // Single-digit bytes get a leading zero so each byte takes two characters; byte 0x0A
            // becomes 0a, and 0A after upper-casing.
            if (hex.length() == 1) {
                result += '0' + hex;
            } else {
                result += hex;
            }
        }
        return result.toUpperCase();//大写
    }


    /**
     * Reads the referrer package of the activity.
     */
    private static String getReferrerPackage(Activity activity){
        try {
            long start = System.currentTimeMillis();
            // Reads the hidden mReferrer field by reflection; any failure yields an empty string,
            // which isSystemSignatureApp rejects.
            Field referrerField = Activity.class.getDeclaredField("mReferrer");
            referrerField.setAccessible(true);
            String packageValue = (String) referrerField.get(activity);
            LogUtils.debug("SignatureUtils","package:"+packageValue+" ,cost time:"+ (System.currentTimeMillis()-start));
            return packageValue;
        } catch (Exception e) {
            LogUtils.error("SignatureUtils", "error,get caller package fail");
            return "";
        }

    }

    public static boolean isTrustedApp(Context context) {
    	LogUtils.info("SignatureUtils","Thread is:"+Thread.currentThread());
        long start = System.currentTimeMillis();
        String packageValue = getCallerPackageName(context);
        LogUtils.info("SignatureUtils","package value:"+packageValue);
        // An empty caller is rejected before either check; the platform signature check runs
        // first, and the hash check runs only when it fails.
        if (!TextUtils.isEmpty(packageValue)
                && (isSystemSignatureApp(context, packageValue) || isSignatureTrusted(packageValue, context))) {
            LogUtils.info("SignatureUtils","true,cost time:"+(System.currentTimeMillis()-start));
            return true;
        } else {
        	LogUtils.error("SignatureUtils","false,cost time:"+(System.currentTimeMillis()-start));
            return false;
        }
    }

    public static String getCallerPackageName(Context applicationcontext){
        try {
            // Outside an incoming Binder call, Binder.getCallingUid returns this process's own
            // uid.
            int callingUid = Binder.getCallingUid();
            String packageValue = applicationcontext.getPackageManager().getNameForUid(callingUid); //应用包名
            LogUtils.info("SignatureUtils","callingUid covert  package:"+packageValue);
            if (!TextUtils.isEmpty(packageValue)) {
                // All apps sharing the system uid map to this one name, so the calling pid is
                // matched against running processes to pick a single package.
                if("android.uid.system:1000".equals(packageValue)){
                    int callingPid = Binder.getCallingPid();
                    ActivityManager am = (ActivityManager) applicationcontext.getSystemService(Context.ACTIVITY_SERVICE);
                    //get all process info in system
                    if(am != null){
                        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo info : list) {
                            if(info.pid == callingPid){
                                String[] packages = info.pkgList;
                                // With one package the owner is clear; otherwise the process name
                                // is used with any colon suffix cut off, so com.example:remote
                                // becomes com.example.
                                if (packages.length == 1) {
                                    //List中有一个包名信息，即是调用方
                                    packageValue = info.pkgList[0];
                                }else{
                                    //List中还有其他包名，则取进程名作为调用方
                                    String process = info.processName;
                                    packageValue = process;
                                    if(process.contains(":")){
                                        //包名有添加进程后缀,需要去除
                                        packageValue = process.split(":")[0];
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // If no running process matches the pid, the shared-uid name itself is returned.
            return packageValue;
        } catch (Exception e) {
        	LogUtils.error("SignatureUtils","[getCallerPackageName] error:"+e.getMessage());
            return "";
        }

    }

    private static byte[] computeSha256Digest(String packageName, Context context) {
        try {
            MessageDigest bbd = MessageDigest.getInstance("SHA-256");
            PackageManager pManager = context.getPackageManager();
            PackageInfo packageInfo = pManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Every signature feeds one digest in array order, so a package with several
            // signatures yields one combined hash, not one per signature.
            for (Signature signature : signatures) {
                bbd.update(signature.toByteArray());
            }
            return bbd.digest();
        } catch (Exception e) {
        	LogUtils.error("SignatureUtils", "Exception",e);
            // A failed lookup returns null, which toHexString turns into text that matches no list
            // entry.
            return null;
        }
    }

    private static String getSignatureHash(String packageName, Context context) {
        String hexString = toHexString(computeSha256Digest(packageName, context));
        return hexString;
    }

    /**
     * 判断包的签名是否在可信列表中
     */
    public static boolean isSignatureTrusted(String packageName, Context context) {
        String signatureHash = getSignatureHash(packageName, context);
        if (trustedSignatureHashes.contains(signatureHash)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断调用方是否是 system app
     */
    public static boolean isCallerSystemApp(Activity activity){
        Context context=activity.getApplicationContext();
        String packageName = getReferrerPackage(activity);
        return isSystemSignatureApp(context,packageName);
    }


    /**
     * 给予系统签名的可信应用可以调用
     */
    public static boolean isSystemSignatureApp(Context context,
                                               String packageName) {
        try {
            long start = System.currentTimeMillis();
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            // Only a package whose signatures match the android package's is examined further.
            boolean flag = pm.checkSignatures("android", packageName)
                    == PackageManager.SIGNATURE_MATCH;//签名判断
            if (flag) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                int flags = info.applicationInfo.flags;
                // 1 and 128 are the values of FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP, so either
                // bit being set passes.
                if((flags & ApplicationInfo.FLAG_SYSTEM) == 1||(flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)==128){
                	LogUtils.info("SignatureUtils","cost time:"+(System.currentTimeMillis()-start)+",result and system flag:true");
                    return true;
                }
            }
            LogUtils.error("SignatureUtils","cost time:"+(System.currentTimeMillis()-start)+",result and system flag:"+flag);
        } catch (Exception e) {
        	LogUtils.error("SignatureUtils","[isSystemSignatureApp],Exception:"+e.getMessage());
        }
        // A signature mismatch, missing flags, an unknown package or any exception all end in
        // false.
        return false;
    }



}
