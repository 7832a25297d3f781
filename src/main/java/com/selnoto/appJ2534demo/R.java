package com.selnoto.appJ2534demo;

public final class R
{
    public static final class color
    {

        public static int black = 0x7f020002;
        public static int ic_launcher_background = 0x7f020005;
        public static int purple_200 = 0x7f020008;
        public static int purple_500 = 0x7f020009;
        public static int purple_700 = 0x7f02000a;
        public static int teal_200 = 0x7f02000b;
        public static int teal_700 = 0x7f02000c;
        public static int white = 0x7f02000f;



        private color()
        {
        }
    }

    public static final class mipmap
    {

        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;



        private mipmap()
        {
        }
    }

    public static final class drawable
    {

        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_foreground = 0x7f040008;
        public static int quantex_logo = 0x7f040016;




        private drawable()
        {
        }
    }

    public static final class string
    {

        public static int appTitle = 0x7f090001;
        public static int app_name = 0x7f090002;
        public static int btnCancel = 0x7f090003;
        public static int btnConnectCarCAN19 = 0x7f090004;
        public static int btnConnectCarCAN614 = 0x7f090005;
        public static int btnConnectCarDoIP = 0x7f090006;
        public static int btnConnectScanDoc = 0x7f090007;
        public static int btnDisconnect = 0x7f090008;
        public static int btnOK = 0x7f090009;
        public static int carConnectionInfo = 0x7f090011;
        public static int connectToCar = 0x7f090014;
        public static int disconnecting = 0x7f090017;
        public static int errorText = 0x7f090019;
        public static int errorTextScanDocNotFount = 0x7f09001a;
        public static int found_PassThru_Devices = 0x7f09001b;
        public static int importantText = 0x7f09001c;
        public static int importantTitleText = 0x7f09001d;
        public static int logoText = 0x7f090020;
        public static int pleaseWait = 0x7f09005c;
        public static int scanning = 0x7f09005f;
        public static int searchForPassThruDevices = 0x7f090060;
        public static int searchForScanDoc = 0x7f090061;
        public static int searchForScanDocPleaseWait = 0x7f090062;
        public static int startDevicesScan = 0x7f090064;
        public static int wwwSupportPage = 0x7f09006e;
        public static int wwwText = 0x7f09006f;




        private string()
        {
        }
    }

    public static final class style
    {

        public static int Theme_J2534Demo = 0x7f0a000a;


        private style()
        {
        }
    }


    private R()
    {
    }

}
