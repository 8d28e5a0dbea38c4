package app.common.constant;

/**
 * Drawable ids passed to ImageView.setImageResource and used as Picasso placeholders. Each value
 * must match the id the build assigns to that drawable; a stale number points at a different
 * drawable or at none.
 */
public final class DrawableRes
{
  /**
   * Fields are declared in no particular order; only the static block, sorted by value, shows the
   * layout. Every blank final must be assigned there exactly once or the class will not compile.
   */
  public static final int DRAWABLE_7F0800D0;
  public static final int DRAWABLE_7F0801CE;
  public static final int DRAWABLE_7F0800D1;
  public static final int DRAWABLE_7F0801CF;
  public static final int DRAWABLE_7F0800D2;
  public static final int DRAWABLE_7F0801D1;
  /**
   * The named icons fill the run after 0x7F0800D2: ALERTOR_ICON is 0x7F0800D3 and
   * WATERLOGGING_ICON is 0x7F0800DD, with 0x7F0800D8 absent.
   */
  public static final int ALERTOR_ICON;
  public static final int DRAWABLE_7F0801D6;
  public static final int CALL_HELP_ICON;
  public static final int DRAWABLE_7F0801DB;
  public static final int CURTAIN_ICON;
  public static final int DRAWABLE_7F0801DD;
  public static final int FIRE_ICON;
  public static final int DRAWABLE_7F0801DE;
  public static final int GAS_ICON;
  public static final int DRAWABLE_7F0801E0;
  public static final int MAGNETOMETER_ICON;
  public static final int DRAWABLE_7F0801E1;
  public static final int MOVE_MAGNETOMETER_ICON;
  public static final int DRAWABLE_7F0801E3;
  public static final int DRAWABLE_7F0800DE;
  public static final int DRAWABLE_7F0801E9;
  public static final int DRAWABLE_7F0800E0;
  public static final int DRAWABLE_7F0801F4;
  public static final int DRAWABLE_7F0800E1;
  public static final int DRAWABLE_7F0801F7;
  public static final int PIR_ICON;
  public static final int DRAWABLE_7F0801E4;
  public static final int DRAWABLE_7F0800E2;
  public static final int DRAWABLE_7F080212;
  public static final int DRAWABLE_7F0800E3;
  public static final int DRAWABLE_7F080214;
  public static final int DRAWABLE_7F0800E4;
  public static final int DRAWABLE_7F08021C;
  public static final int DRAWABLE_7F0800E5;
  public static final int DRAWABLE_7F08021E;
  public static final int TELECONTROL_ICON;
  public static final int DRAWABLE_7F0801E6;
  public static final int DRAWABLE_7F0800E6;
  public static final int DRAWABLE_7F08022F;
  public static final int DRAWABLE_7F0800E7;
  public static final int DRAWABLE_7F080239;
  public static final int DRAWABLE_7F0800E8;
  public static final int DRAWABLE_7F08023A;
  public static final int WATERLOGGING_ICON;
  public static final int DRAWABLE_7F0801E8;
  public static final int DRAWABLE_7F0800E9;
  public static final int DRAWABLE_7F08023B;
  public static final int DRAWABLE_7F080240;
  public static final int DRAWABLE_7F0800F2;
  public static final int DRAWABLE_7F080241;
  public static final int DRAWABLE_7F080061;
  public static final int DRAWABLE_7F0800F4;
  public static final int DRAWABLE_7F080244;
  public static final int DRAWABLE_7F080062;
  public static final int DRAWABLE_7F0800FB;
  public static final int DRAWABLE_7F08024C;
  public static final int DRAWABLE_7F080065;
  public static final int DRAWABLE_7F080104;
  public static final int DRAWABLE_7F080258;
  public static final int DRAWABLE_7F080069;
  public static final int DRAWABLE_7F080105;
  public static final int DRAWABLE_7F080280;
  public static final int DRAWABLE_7F08006A;
  public static final int DRAWABLE_7F080138;
  public static final int DRAWABLE_7F08028B;
  public static final int DRAWABLE_7F08006C;
  public static final int DRAWABLE_7F080139;
  public static final int DRAWABLE_7F08028C;
  public static final int DRAWABLE_7F08006D;
  public static final int DRAWABLE_7F08013A;
  public static final int DRAWABLE_7F0802BD;
  public static final int DRAWABLE_7F08006E;
  public static final int DRAWABLE_7F08013B;
  public static final int DRAWABLE_7F0802C2;
  public static final int DRAWABLE_7F080070;
  public static final int DRAWABLE_7F08013D;
  public static final int DRAWABLE_7F0802C3;
  public static final int DRAWABLE_7F080071;
  public static final int DRAWABLE_7F08013E;
  public static final int DRAWABLE_7F0802C4;
  public static final int DRAWABLE_7F080072;
  public static final int DRAWABLE_7F08013F;
  public static final int DRAWABLE_7F0802C5;
  public static final int DRAWABLE_7F080088;
  public static final int DRAWABLE_7F08016F;
  public static final int DRAWABLE_7F0802C8;
  public static final int DRAWABLE_7F08009C;
  public static final int DRAWABLE_7F080199;
  public static final int DRAWABLE_7F0802CD;
  public static final int DRAWABLE_7F08009D;
  public static final int DRAWABLE_7F0801A5;
  public static final int DRAWABLE_7F0802CE;
  public static final int DRAWABLE_7F08009E;
  public static final int DRAWABLE_7F0801BB;
  public static final int DRAWABLE_7F080301;
  public static final int DRAWABLE_7F0800A3;
  public static final int DRAWABLE_7F0801C3;
  public static final int DRAWABLE_7F080302;
  /**
   * PLACEHOLDER_COVER = 2131230957 = 0x7F0800ED. It is both Picasso's placeholder and the image
   * shown when a camera has no cover URL.
   */
  public static final int PLACEHOLDER_COVER;
  public static final int DRAWABLE_7F0800A4;
  public static final int DRAWABLE_7F0801C4;
  public static final int DRAWABLE_7F080304;
  public static final int DRAWABLE_7F0800AC;
  public static final int DRAWABLE_7F0801C5;
  public static final int DRAWABLE_7F080319;
  public static final int DRAWABLE_7F0800AD;
  public static final int DRAWABLE_7F0801C6;
  public static final int DRAWABLE_7F08031A;
  public static final int DRAWABLE_7F0800BB;
  public static final int DRAWABLE_7F0801C7;
  public static final int DRAWABLE_7F08031B;
  public static final int DRAWABLE_7F0800BC;
  public static final int DRAWABLE_7F0801C8;
  public static final int DRAWABLE_7F08031C;
  public static final int DRAWABLE_7F0800BD;
  public static final int DRAWABLE_7F0801C9;
  public static final int DRAWABLE_7F08031D;
  public static final int DRAWABLE_7F0800BE;
  public static final int DRAWABLE_7F0801CA;
  public static final int DRAWABLE_7F08031E;
  public static final int DRAWABLE_7F0800C0;
  public static final int DRAWABLE_7F0801CB;
  public static final int DRAWABLE_7F08031F;
  public static final int DRAWABLE_7F0800C4;
  public static final int DRAWABLE_7F0801CC;
  public static final int DRAWABLE_7F080320;
  public static final int DRAWABLE_7F0800C7;
  public static final int DRAWABLE_7F0801CD;
  public static final int DRAWABLE_7F080321;
  
  static {
    // These are assigned in a static block, not in the declaration, so they are not compile-time
    // constants. Other classes read them at run time, and they cannot be used as switch case
    // labels. Each suffix equals its value in hex: 0x7F080000 = 2131230720, plus 0x61 = 97, gives
    // 2131230817.
    DRAWABLE_7F080061 = 2131230817;
    DRAWABLE_7F080062 = 2131230818;
    DRAWABLE_7F080065 = 2131230821;
    DRAWABLE_7F080069 = 2131230825;
    DRAWABLE_7F08006A = 2131230826;
    DRAWABLE_7F08006C = 2131230828;
    DRAWABLE_7F08006D = 2131230829;
    DRAWABLE_7F08006E = 2131230830;
    DRAWABLE_7F080070 = 2131230832;
    DRAWABLE_7F080071 = 2131230833;
    DRAWABLE_7F080072 = 2131230834;
    DRAWABLE_7F080088 = 2131230856;
    DRAWABLE_7F08009C = 2131230876;
    DRAWABLE_7F08009D = 2131230877;
    DRAWABLE_7F08009E = 2131230878;
    DRAWABLE_7F0800A3 = 2131230883;
    DRAWABLE_7F0800A4 = 2131230884;
    DRAWABLE_7F0800AC = 2131230892;
    DRAWABLE_7F0800AD = 2131230893;
    DRAWABLE_7F0800BB = 2131230907;
    DRAWABLE_7F0800BC = 2131230908;
    DRAWABLE_7F0800BD = 2131230909;
    DRAWABLE_7F0800BE = 2131230910;
    DRAWABLE_7F0800C0 = 2131230912;
    DRAWABLE_7F0800C4 = 2131230916;
    DRAWABLE_7F0800C7 = 2131230919;
    DRAWABLE_7F0800D0 = 2131230928;
    DRAWABLE_7F0800D1 = 2131230929;
    DRAWABLE_7F0800D2 = 2131230930;
    // Named entries follow the same rule: ALERTOR_ICON = 2131230931 = 0x7F0800D3. Only the value
    // matters to callers, not the field name.
    ALERTOR_ICON = 2131230931;
    CALL_HELP_ICON = 2131230932;
    CURTAIN_ICON = 2131230933;
    FIRE_ICON = 2131230934;
    GAS_ICON = 2131230935;
    // 2131230936 (0x7F0800D8) is skipped, so MAGNETOMETER_ICON is two above GAS_ICON.
    MAGNETOMETER_ICON = 2131230937;
    MOVE_MAGNETOMETER_ICON = 2131230938;
    PIR_ICON = 2131230939;
    TELECONTROL_ICON = 2131230940;
    WATERLOGGING_ICON = 2131230941;
    DRAWABLE_7F0800DE = 2131230942;
    DRAWABLE_7F0800E0 = 2131230944;
    DRAWABLE_7F0800E1 = 2131230945;
    DRAWABLE_7F0800E2 = 2131230946;
    DRAWABLE_7F0800E3 = 2131230947;
    DRAWABLE_7F0800E4 = 2131230948;
    DRAWABLE_7F0800E5 = 2131230949;
    DRAWABLE_7F0800E6 = 2131230950;
    DRAWABLE_7F0800E7 = 2131230951;
    DRAWABLE_7F0800E8 = 2131230952;
    DRAWABLE_7F0800E9 = 2131230953;
    PLACEHOLDER_COVER = 2131230957;
    DRAWABLE_7F0800F2 = 2131230962;
    DRAWABLE_7F0800F4 = 2131230964;
    DRAWABLE_7F0800FB = 2131230971;
    DRAWABLE_7F080104 = 2131230980;
    DRAWABLE_7F080105 = 2131230981;
    DRAWABLE_7F080138 = 2131231032;
    DRAWABLE_7F080139 = 2131231033;
    DRAWABLE_7F08013A = 2131231034;
    DRAWABLE_7F08013B = 2131231035;
    DRAWABLE_7F08013D = 2131231037;
    DRAWABLE_7F08013E = 2131231038;
    DRAWABLE_7F08013F = 2131231039;
    DRAWABLE_7F08016F = 2131231087;
    DRAWABLE_7F080199 = 2131231129;
    DRAWABLE_7F0801A5 = 2131231141;
    DRAWABLE_7F0801BB = 2131231163;
    DRAWABLE_7F0801C3 = 2131231171;
    DRAWABLE_7F0801C4 = 2131231172;
    DRAWABLE_7F0801C5 = 2131231173;
    DRAWABLE_7F0801C6 = 2131231174;
    DRAWABLE_7F0801C7 = 2131231175;
    DRAWABLE_7F0801C8 = 2131231176;
    DRAWABLE_7F0801C9 = 2131231177;
    DRAWABLE_7F0801CA = 2131231178;
    DRAWABLE_7F0801CB = 2131231179;
    DRAWABLE_7F0801CC = 2131231180;
    DRAWABLE_7F0801CD = 2131231181;
    DRAWABLE_7F0801CE = 2131231182;
    DRAWABLE_7F0801CF = 2131231183;
    DRAWABLE_7F0801D1 = 2131231185;
    DRAWABLE_7F0801D6 = 2131231190;
    DRAWABLE_7F0801DB = 2131231195;
    DRAWABLE_7F0801DD = 2131231197;
    DRAWABLE_7F0801DE = 2131231198;
    DRAWABLE_7F0801E0 = 2131231200;
    DRAWABLE_7F0801E1 = 2131231201;
    DRAWABLE_7F0801E3 = 2131231203;
    DRAWABLE_7F0801E4 = 2131231204;
    DRAWABLE_7F0801E6 = 2131231206;
    DRAWABLE_7F0801E8 = 2131231208;
    DRAWABLE_7F0801E9 = 2131231209;
    DRAWABLE_7F0801F4 = 2131231220;
    DRAWABLE_7F0801F7 = 2131231223;
    DRAWABLE_7F080212 = 2131231250;
    DRAWABLE_7F080214 = 2131231252;
    DRAWABLE_7F08021C = 2131231260;
    DRAWABLE_7F08021E = 2131231262;
    DRAWABLE_7F08022F = 2131231279;
    DRAWABLE_7F080239 = 2131231289;
    DRAWABLE_7F08023A = 2131231290;
    DRAWABLE_7F08023B = 2131231291;
    DRAWABLE_7F080240 = 2131231296;
    DRAWABLE_7F080241 = 2131231297;
    DRAWABLE_7F080244 = 2131231300;
    DRAWABLE_7F08024C = 2131231308;
    DRAWABLE_7F080258 = 2131231320;
    DRAWABLE_7F080280 = 2131231360;
    DRAWABLE_7F08028B = 2131231371;
    DRAWABLE_7F08028C = 2131231372;
    DRAWABLE_7F0802BD = 2131231421;
    DRAWABLE_7F0802C2 = 2131231426;
    DRAWABLE_7F0802C3 = 2131231427;
    DRAWABLE_7F0802C4 = 2131231428;
    DRAWABLE_7F0802C5 = 2131231429;
    DRAWABLE_7F0802C8 = 2131231432;
    DRAWABLE_7F0802CD = 2131231437;
    DRAWABLE_7F0802CE = 2131231438;
    DRAWABLE_7F080301 = 2131231489;
    DRAWABLE_7F080302 = 2131231490;
    DRAWABLE_7F080304 = 2131231492;
    DRAWABLE_7F080319 = 2131231513;
    DRAWABLE_7F08031A = 2131231514;
    DRAWABLE_7F08031B = 2131231515;
    DRAWABLE_7F08031C = 2131231516;
    DRAWABLE_7F08031D = 2131231517;
    DRAWABLE_7F08031E = 2131231518;
    DRAWABLE_7F08031F = 2131231519;
    DRAWABLE_7F080320 = 2131231520;
    // New entries must keep the hex suffix and the decimal value in step.
    DRAWABLE_7F080321 = 2131231521;
  }
}
