package com.vivo.favorite.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.vivo.favorite.sdk.R;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.favorite.widget.BorderRoundTransformation;

import g1.i_2;
import g1.k_2;
import g1.t_2;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.ResourceHelper;
import app.thread.TaskExecutor;

import q1.h_2;

import p1.e_2;
import p1.f_2;

public class GlideManager {

    private static final f_2 favouriteOptions =
            new f_2().V(R.mipmap.favourite_default).i(R.mipmap.favourite_default).c();

    private static final f_2 appIconOptions = new f_2()
                    .V(R.mipmap.app_default_icon)
                    .i(R.mipmap.app_default_icon)
                    .g0(new k_2())
                    .c();

    /**
     * 清除Glide的内存
     */
    public static void clearGlideMemory(Context context) {
        TaskExecutor.INSTANCE.postOnMain(new Runnable() {
            @Override
            public void run() {
                Glide.c(context).b();
            }
        });
    }

    public static Bitmap loadBitmapSync(String url, int width, int height) {
        try {
            Context context = SdkApplication.getInstance().getApplication();
            return Glide
                    .t(context)
                    .g()
                    .a(favouriteOptions)
                    .A0(url)
                    .D0(width, height)
                    .get();
        } catch (Exception e) {
            FavoriteLog.d("GlideManager", "glideLoadBitmap failed e:" + e.getLocalizedMessage());
        }
        return null;
    }

    // 加载APP图标
    public static void loadAppIcon(String packageName, Bitmap bitmap, int dimen, ImageView imgView) {
        int strokeColor = 0;
        switch (packageName) {
            case "com.youku.phone":
            case "com.qihoo.browser":
            case "com.ifeng.news2":
            case "com.baidu.searchbox":
            case "com.tencent.qqlive":
            case "com.ss.android.article.lite":
            case "com.ss.android.article.news":
            case "com.tencent.news":
            case "com.sina.news":
                if (CommonUtils.isNightModeUsed()) {
                    strokeColor = 0;
                } else {
                    strokeColor = ResourceHelper.getColor(R.color.sync_icon_border_color);
                }
                break;
            default:
                break;
        }

        f_2 options = new f_2().i0(new i_2(), new BorderRoundTransformation(SdkApplication.getInstance().getApplication(),
                                            dimen, 0, DisplayUtils.dpToPx(1.0F), strokeColor,
                                            15)
                                ).j(DecodeFormat.PREFER_ARGB_8888);

        Glide
                .t(SdkApplication.getInstance().getApplication())
                .r(bitmap)
                .a(options)
                .v0(imgView);
    }

    public static void loadBitmapIntoView(ImageView view, Bitmap bitmap, int round) {
        f_2 options = new f_2().V(round).W(Priority.LOW).i(round).c().T(new k_2());

        Glide
                .t(view.getContext())
                .r(bitmap)
                .a(options)
                .v0(view);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Glide
                    .t(imageView.getContext())
                    .g()
                    .A0(url)
                    .a(appIconOptions)
                    .x0(new e_2<Bitmap>() {
                        @Override
                        public boolean e(@Nullable GlideException e, Object model, h_2<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean g(Bitmap resource, Object model, h_2<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .v0(imageView);
        } catch (Exception e) {
            FavoriteLog.w("GlideManager", "loadRoundImg: " + e.getMessage());
        }
    }

    /**
     * 加载圆角图片 - 圆角半径为6dp
     */
    public static void loadRoundedCornersImage(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            f_2 options =  new f_2()
                    .i0(new i_2(),new t_2(DisplayUtils.dpToPx(6.0F)))
                    .j(DecodeFormat.PREFER_ARGB_8888);

            Glide
                    .t(SdkApplication.getInstance().getApplication())
                    .s(url)
                    .a(options)
                    .v0(imageView);
        } catch (Exception e) {
            FavoriteLog.w("GlideManager", "loadRoundedCornersImg: " + e.getMessage());
        }
    }

    /**
     * 加载圆角图片 - 圆角半径为6dp - 指定图片大小
     */
    public static void loadRoundedCornersImageSized(String url, ImageView imageView, int width, int height) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            f_2 options =  new f_2()
                    .i0(new i_2(),new t_2(DisplayUtils.dpToPx(6.0F)))
                    .j(DecodeFormat.PREFER_ARGB_8888);

            Glide
                    .t(SdkApplication.getInstance().getApplication())
                    .s(url)
                    .a(options)
                    .U(width, height)
                    .d0(true)
                    .g(z0.a_2.b)
                    .v0(imageView);
        } catch (Exception e) {
            FavoriteLog.w("GlideManager", "loadRoundedCornersImg: " + e.getMessage());
        }
    }
}
