/*
 * Makes images in HTML-rendered text tappable, with each tap showing a locally cached copy of the
 * picture in a dialog. handleTag runs while Html parses the markup. It takes the ImageSpan at the
 * end of the output so far and lays an ImageClick span, carrying that image's source, over the
 * same character. On a tap, ImageClick derives a cache file path from the URL and opens a
 * MyDialogForImage only if that file exists.
 */
package com.example.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.example.util.MyDialogForImage;
import com.example.zonghenggongkao.R;

import java.io.File;

import org.xml.sax.XMLReader;

/**
 * 重载taghandler，为img标签添加点击事件，点击后用dialog显示已缓存的图片
 */

public class MyTagHandler implements Html.TagHandler {

    private Context context;
    int widths,heights;
    /**
     * Holds the dialog most recently opened by any ImageClick, so that dialog's close listener can
     * dismiss it; a later tap replaces it.
     */
    MyDialogForImage dialog;
    public MyTagHandler(Context context, int widths,int heights) {
        this.context = context;
        this.widths = widths;
        this.heights=heights;
    }

    /**
     * 重写自TagHandler的方法，用于扩标签的处理,我们主要是处理img
     */
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // 处理标签<img>
        if (tag.toLowerCase().equals("img")) {
            // There is no check on opening, so this runs at both ends of an img tag; it requires
            // an ImageSpan covering the last character, otherwise images[0] throws.
            int len = output.length();
            ImageSpan[] images = output.getSpans(len - 1, len,
                    ImageSpan.class);
            String imgURL = images[0].getSource();
            //添加一个点击事件,用于弹出dialog
            output.setSpan(new ImageClick(context, imgURL), len - 1, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * 开启一个dialog,重载ClickableSpan
     *
     */
    private class ImageClick extends ClickableSpan {
        private String url;
        private Context context;

        public ImageClick(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {

            String imageName = Common
                    .md5(url);

            @SuppressWarnings("deprecation")
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .toString();
            // The extension is the text after the URL's last dot, so ".../pic.png" yields "png",
            // and the file is external storage root / package name / the name from Common.md5(url)
            // + ".png".
            String[] ss = url.split("\\.");
            String ext = ss[ss.length - 1];


            String mFile_path_path = sdcardPath + '/' + context.getPackageName() + '/' + imageName + '.' + ext;
            Bitmap bitmap = BitmapFactory.decodeFile(mFile_path_path);
            File file = new File(mFile_path_path);
            // For a missing file decodeFile leaves bitmap null, and this check keeps the dialog
            // from opening.
            if (file.exists()) {
                dialog = new MyDialogForImage(context, bitmap,widths,heights,
                        new MyDialogForImage.LeaveMyDialogListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    // Only the close button is handled; clicks on other views in
                                    // the dialog do nothing.
                                    case R.id.closethis://关闭按钮
                                        // 关闭对话框页面
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                dialog.show();
            }
        }

    }
}
