package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Opening a memory's picture attachment shows the picture (screenshot in target/memory-picture.png). */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoryPictureDetailTest {

    @Test
    public void opensThePicture() throws Exception {
        UiProcess.start();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture-1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AttachmentInfoBean attachment = new AttachmentInfoBean();
        attachment.setGuid("picture-1");
        attachment.setType(AttachmentType.IMAGE);
        attachment.setInfoObject(new FileInfoBean(file.getPath()));
        ArrayList<AttachmentInfoBean> attachments = new ArrayList<>();
        attachments.add(attachment);
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-picture");
        memory.setTitle("Harbour");
        memory.setAttachmentInfoList(attachments);

        Bundle extras = new Bundle();
        extras.putParcelableArrayList("info_list", attachments);
        extras.putInt("position", 0);
        extras.putString("src", "details");
        extras.putParcelable("memory_id", memory);
        extras.putLong("create_time", 1765700000456L);
        MemoryAttachDetailActivity activity = Robolectric.buildActivity(MemoryAttachDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemoryAttachDetailActivity.class).putExtras(extras)).setup().get();
        ImageView picture = activity.getWindow().getDecorView().findViewById(R.id.pre_image);
        for (int i = 0; i < 20 && (picture == null || picture.getDrawable() == null); i++) {
            UiProcess.settle();
            picture = activity.getWindow().getDecorView().findViewById(R.id.pre_image);
        }

        assertNotNull(picture.getDrawable());
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue("the picture's row is " + picture.getHeight() + " px", picture.getHeight() > 0);
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/memory-picture.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertEquals(Color.RED, shot.getPixel(at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 2));
    }
}
