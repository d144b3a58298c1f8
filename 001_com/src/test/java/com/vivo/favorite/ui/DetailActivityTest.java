package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.webkit.PermissionRequest;
import android.view.View;
import android.widget.TextView;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.ic.multiwebview.multi.sys.WebChromeClientAdapter;
import com.vivo.ic.webkit.ChromeClient;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** Opening a saved text from the app's list shows its text in place of the web page. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private static final long CREATED = 1765700000901L;

    /** The system's part: the app's processes are running while its screen is open. */
    private static void runningProcesses() {
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> running = new java.util.ArrayList<>();
        for (String name : new String[]{UiProcess.MAIN, UiProcess.UI}) {
            android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{UiProcess.MAIN};
            running.add(info);
        }
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    /** The app is a system app: signed with the platform key, as the detail screen checks of its caller. */
    private static void systemSigned() {
        Signature platform = new Signature("0102030405");
        PackageInfo android = new PackageInfo();
        android.packageName = "android";
        android.signatures = new Signature[]{platform};
        android.applicationInfo = new ApplicationInfo();
        android.applicationInfo.packageName = "android";
        android.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(android);
        PackageInfo app = packages.getInternalMutablePackageInfo(UiProcess.MAIN);
        app.signatures = new Signature[]{platform};
        app.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    @Test
    public void showsTheSavedText() throws Exception {
        UiProcess.start();
        runningProcesses();
        systemSigned();
        FavoriteEntity entity = new FavoriteEntity("Note", "", CREATED);
        entity.setCreateTime(CREATED);
        entity.setClassification(2);
        entity.setSummary("Call the plumber on Monday");
        UiProcess.save(entity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("createTime", CREATED)
                .putExtra("source", "")
                .putExtra("fromKeywordSearch", "")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", UiProcess.MAIN);
        Activity activity = controller.setup().get();
        UiProcess.settle();

        TextView text = activity.findViewById(R.id.text_content);
        assertEquals("Call the plumber on Monday", text.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
    }

    /** A page asking for the camera gets one answer, a denial, as with no chrome client set; withdrawing it gets none. */
    @Test
    public void answersAPagesPermissionRequest() {
        int[] denials = {0};
        PermissionRequest camera = new PermissionRequest() {
            public android.net.Uri getOrigin() { return null; }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { }
            public void deny() { denials[0]++; }
        };
        WebChromeClientAdapter adapter = new WebChromeClientAdapter(new ChromeClient() { });
        adapter.onPermissionRequest(camera);
        assertEquals(1, denials[0]);
        adapter.onPermissionRequestCanceled(camera);
        assertEquals(1, denials[0]);
    }
}
