package com.ixvalio.apokerlite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int button=0x7f020001;
        public static final int button2=0x7f020002;
        public static final int cards52=0x7f020003;
        public static final int cards52svg=0x7f020004;
        public static final int cswp=0x7f020005;
        public static final int dicesmall2=0x7f020006;
        public static final int effects_small=0x7f020007;
        public static final int explosion2=0x7f020008;
        public static final int font4=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int redbutton=0x7f02000b;
        public static final int sfigures_small=0x7f02000c;
        public static final int smileys=0x7f02000d;
        public static final int smileys_new=0x7f02000e;
        public static final int smoke=0x7f02000f;
        public static final int tableback=0x7f020010;
        public static final int white_small=0x7f020011;
    }
    public static final class id {
        public static final int ButtonBack=0x7f05002a;
        public static final int ButtonBackHS=0x7f050021;
        public static final int ButtonCamera=0x7f050028;
        public static final int ButtonEnglish=0x7f050023;
        public static final int ButtonHrvatski=0x7f050022;
        public static final int ButtonLang=0x7f050029;
        public static final int ButtonOptions=0x7f050025;
        public static final int ButtonSound=0x7f050027;
        public static final int ButtonStart=0x7f050024;
        public static final int LinearLayout01=0x7f050026;
        public static final int textName0=0x7f050000;
        public static final int textName1=0x7f050003;
        public static final int textName10=0x7f05001e;
        public static final int textName2=0x7f050006;
        public static final int textName3=0x7f050009;
        public static final int textName4=0x7f05000c;
        public static final int textName5=0x7f05000f;
        public static final int textName6=0x7f050012;
        public static final int textName7=0x7f050015;
        public static final int textName8=0x7f050018;
        public static final int textName9=0x7f05001b;
        public static final int textRound0=0x7f050002;
        public static final int textRound1=0x7f050005;
        public static final int textRound10=0x7f050020;
        public static final int textRound2=0x7f050008;
        public static final int textRound3=0x7f05000b;
        public static final int textRound4=0x7f05000e;
        public static final int textRound5=0x7f050011;
        public static final int textRound6=0x7f050014;
        public static final int textRound7=0x7f050017;
        public static final int textRound8=0x7f05001a;
        public static final int textRound9=0x7f05001d;
        public static final int textScore0=0x7f050001;
        public static final int textScore1=0x7f050004;
        public static final int textScore10=0x7f05001f;
        public static final int textScore2=0x7f050007;
        public static final int textScore3=0x7f05000a;
        public static final int textScore4=0x7f05000d;
        public static final int textScore5=0x7f050010;
        public static final int textScore6=0x7f050013;
        public static final int textScore7=0x7f050016;
        public static final int textScore8=0x7f050019;
        public static final int textScore9=0x7f05001c;
    }
    public static final class layout {
        public static final int hscores=0x7f030000;
        public static final int hscores_ger=0x7f030001;
        public static final int hscores_hr=0x7f030002;
        public static final int language=0x7f030003;
        public static final int main=0x7f030004;
        public static final int main222=0x7f030005;
        public static final int main_ger=0x7f030006;
        public static final int main_hr=0x7f030007;
        public static final int options=0x7f030008;
        public static final int options_ger=0x7f030009;
        public static final int options_hr=0x7f03000a;
    }
    public static final class raw {
        public static final int bling=0x7f040000;
        public static final int bloink=0x7f040001;
        public static final int bloop=0x7f040002;
        public static final int click=0x7f040003;
        public static final int deal2=0x7f040004;
        public static final int diceroll=0x7f040005;
        public static final int endlost=0x7f040006;
        public static final int endwon=0x7f040007;
        public static final int select=0x7f040008;
        public static final int start=0x7f040009;
        public static final int woho=0x7f04000a;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
