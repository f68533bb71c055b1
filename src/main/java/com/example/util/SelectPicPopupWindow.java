package com.example.util;

import android.widget.PopupWindow;

/**
 * The pop-up of the profile screen that offers taking a photo or picking one for the avatar.
 * The screen only keeps it in a field and dismisses it; nothing opens it yet.
 */
public class SelectPicPopupWindow extends PopupWindow {
}
