/*
 * Reads the image type id from the "imageBundle" extra of the launching intent and makes a
 * ViewFlipperView, built with that id, the whole content of this screen.
 */
package com.example.viewflipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.viewflipper.wiget.ViewFlipperView;

public class ViewFlipperActivity  extends  Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The launching intent must carry this bundle, because the next lines read from it with no
        // null check.
        Bundle bundle = intent.getBundleExtra("imageBundle");
        System.out.println("VIEWFLIPPER  VALUE :  id = " + bundle.getString("IMAGETYPEID") + "  ; name = " + bundle.getString("IMAGETYPENAME"));
        String imageTypeId = bundle.getString("IMAGETYPEID");
        
        ViewFlipperView viewFlipperView = new ViewFlipperView(ViewFlipperActivity.this,imageTypeId);
        setContentView(viewFlipperView);
    }
}
