package com.valsafen.duobeiyun1vnnativeplaybacksdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int corner=0x7f02003b;
        public static final int ic_launcher=0x7f02004c;
        public static final int mainplay=0x7f020073;
    }
    public static final class id {
        public static final int bottomControl=0x7f0a007e;
        public static final int bottomLayout=0x7f0a007d;
        public static final int control=0x7f0a0089;
        public static final int currentPage=0x7f0a0087;
        public static final int drawView=0x7f0a007c;
        public static final int fullScreen=0x7f0a007f;
        public static final int info=0x7f0a0062;
        public static final int mSeekBar=0x7f0a0016;
        public static final int pageLayout=0x7f0a0084;
        public static final int pageRule=0x7f0a0085;
        public static final int playLayout=0x7f0a0088;
        public static final int playTime=0x7f0a0083;
        public static final int rule=0x7f0a0081;
        public static final int scrollView=0x7f0a007b;
        public static final int time=0x7f0a0061;
        public static final int timeLayout=0x7f0a0080;
        public static final int totalPage=0x7f0a0086;
        public static final int totalTime=0x7f0a0082;
        public static final int username=0x7f0a001b;
    }
    public static final class layout {
        public static final int chat_item=0x7f030010;
        public static final int valsafen_player=0x7f03001a;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int change_screen=0x7f05000c;
        public static final int fullscreen=0x7f050003;
        public static final int image_load_fail=0x7f050005;
        public static final int initTime=0x7f050001;
        public static final int loading=0x7f050004;
        public static final int msg_callback_is_empty=0x7f050009;
        public static final int network_not_connected=0x7f05000b;
        public static final int play=0x7f050002;
        public static final int please_init_key=0x7f05000a;
        public static final int roomid_is_empty=0x7f050006;
        public static final int userid_is_empty=0x7f050007;
        public static final int username_is_empty=0x7f050008;
    }
}
