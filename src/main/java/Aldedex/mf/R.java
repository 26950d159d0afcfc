package Aldedex.mf;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade_out=0x7f040000;
        public static final int fade_test=0x7f040001;
        public static final int rotate1=0x7f040002;
        public static final int scale1=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int transparent=0x7f080000;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int and_ico=0x7f020001;
        public static final int arm=0x7f020002;
        public static final int b0116k=0x7f020003;
        public static final int b0148k=0x7f020004;
        public static final int b02=0x7f020005;
        public static final int b04=0x7f020006;
        public static final int back=0x7f020007;
        public static final int border1=0x7f020008;
        public static final int button_pause=0x7f020009;
        public static final int button_play=0x7f02000a;
        public static final int cb13=0x7f02000b;
        public static final int download_icon1=0x7f02000c;
        public static final int download_icon2=0x7f02000d;
        public static final int exitdown=0x7f02000e;
        public static final int exithot=0x7f02000f;
        public static final int exitnormal=0x7f020010;
        public static final int exitnormal55=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int loop_down=0x7f020013;
        public static final int loop_normal=0x7f020014;
        public static final int mm01=0x7f020015;
        public static final int mm02=0x7f020016;
        public static final int noloop_down=0x7f020017;
        public static final int noloop_normal=0x7f020018;
        public static final int pausedown=0x7f020019;
        public static final int pausenormal=0x7f02001a;
        public static final int playdown=0x7f02001b;
        public static final int playnormal=0x7f02001c;
        public static final int repeatback=0x7f02001d;
        public static final int return01=0x7f02001e;
        public static final int return02=0x7f02001f;
        public static final int seekbarbtn=0x7f020020;
        public static final int site1=0x7f020021;
        public static final int site2=0x7f020022;
        public static final int thumb_transparent=0x7f020023;
        public static final int welcomepage=0x7f020024;
        public static final int xml_btn_about=0x7f020025;
        public static final int xml_btn_download=0x7f020026;
        public static final int xml_btn_exit=0x7f020027;
        public static final int xml_btn_pause=0x7f020028;
        public static final int xml_btn_play=0x7f020029;
        public static final int xml_btn_return_about=0x7f02002a;
        public static final int xml_btnimg_about=0x7f02002b;
        public static final int xml_btnimg_about2=0x7f02002c;
    }
    public static final class flag {
        public static final int Folder16k=0x7f060000;
        public static final int Folder48k=0x7f060001;
    }
    public static final class id {
        public static final int WelcomePage=0x7f0b0039;
        public static final int btnAboutID=0x7f0b002d;
        public static final int btnDownloadAllID=0x7f0b0034;
        public static final int btnExitID=0x7f0b002e;
        public static final int btnNormalID=0x7f0b0028;
        public static final int btnOKID=0x7f0b003c;
        public static final int btnPauseID=0x7f0b0025;
        public static final int btnPlayID=0x7f0b0024;
        public static final int btnRepeatID=0x7f0b002a;
        public static final int btnReturnAboutID=0x7f0b0013;
        public static final int btnimgAboutID=0x7f0b0037;
        public static final int btnimgAboutID2=0x7f0b0031;
        public static final int cmbOnvan=0x7f0b001a;
        public static final int dlgBtn1ID=0x7f0b0016;
        public static final int dlgPlayFromUrl_ButtonTestPlayPause=0x7f0b0011;
        public static final int dlgPlayFromUrl_SeekBarTestPlay=0x7f0b0010;
        public static final int dlgPlayFromUrl_btnCloseID=0x7f0b0012;
        public static final int dlgPlayText1ID=0x7f0b000f;
        public static final int dlgTextID=0x7f0b0015;
        public static final int dlg_downloadText2ID=0x7f0b0001;
        public static final int dlg_downloadText3ID=0x7f0b0002;
        public static final int dlg_downloadText4ID=0x7f0b0004;
        public static final int dlg_downloadTextID=0x7f0b0000;
        public static final int dlg_download_BtnCancelDownloadID=0x7f0b0005;
        public static final int dlg_download_progressBarID=0x7f0b0003;
        public static final int dlg_download_seekBar1ID=0x7f0b0006;
        public static final int dlg_q1_BtnCancelID=0x7f0b000e;
        public static final int dlg_q1_BtnPlayOfWebID=0x7f0b000a;
        public static final int dlg_q1_BtnStartDownloadID=0x7f0b000c;
        public static final int dlg_q1_Text1ID=0x7f0b0007;
        public static final int dlg_q1_layer7=0x7f0b0008;
        public static final int dlg_q1_layer7_1=0x7f0b0009;
        public static final int dlg_q1_layer7_2=0x7f0b000b;
        public static final int dlg_q1_layer7_3=0x7f0b000d;
        public static final int imageView1=0x7f0b0018;
        public static final int itmAbout1ID=0x7f0b0040;
        public static final int itmAbout2ID=0x7f0b0041;
        public static final int itmCloseID=0x7f0b003f;
        public static final int label=0x7f0b0038;
        public static final int labelListID=0x7f0b0014;
        public static final int layer1=0x7f0b0017;
        public static final int layer2=0x7f0b0019;
        public static final int layer3=0x7f0b001b;
        public static final int layer4=0x7f0b001d;
        public static final int layer5=0x7f0b001f;
        public static final int layer6=0x7f0b0022;
        public static final int layer6_1=0x7f0b0023;
        public static final int layer6_2=0x7f0b0027;
        public static final int layer6_3=0x7f0b002c;
        public static final int layer7=0x7f0b002f;
        public static final int layer7_1=0x7f0b0030;
        public static final int layer7_2=0x7f0b0032;
        public static final int layer7_2_1=0x7f0b0033;
        public static final int layer7_2_3=0x7f0b0035;
        public static final int layer7_3=0x7f0b0036;
        public static final int layerSpace6_1=0x7f0b0026;
        public static final int layerSpace6_2=0x7f0b002b;
        public static final int layerSpace6_2_1=0x7f0b0029;
        public static final int listViewMP3ID=0x7f0b001c;
        public static final int radio16kID=0x7f0b003d;
        public static final int radio48kID=0x7f0b003e;
        public static final int radioGroup1=0x7f0b003b;
        public static final int seekBarPosID=0x7f0b001e;
        public static final int txtCurrentTimeID=0x7f0b0020;
        public static final int txtTotalTimeID=0x7f0b0021;
        public static final int welcome_textView1=0x7f0b003a;
    }
    public static final class layout {
        public static final int dlg_download=0x7f030000;
        public static final int dlg_q1=0x7f030001;
        public static final int dlgplayfromurl=0x7f030002;
        public static final int frm_about=0x7f030003;
        public static final int mp3_item=0x7f030004;
        public static final int mydialog1=0x7f030005;
        public static final int newmainpage=0x7f030006;
        public static final int row=0x7f030007;
        public static final int welcome=0x7f030008;
    }
    public static final class menu {
        public static final int mymenu=0x7f0a0000;
    }
    public static final class raw {
        public static final int list=0x7f050000;
    }
    public static final class string {
        public static final int Titr=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int title_activity_mfname=0x7f070001;
    }
    public static final class style {
        public static final int AppTheme=0x7f090002;
        public static final int PauseDialog=0x7f090000;
        public static final int PauseDialogAnimation=0x7f090001;
        public static final int Theme_Transparent=0x7f090003;
    }
}
