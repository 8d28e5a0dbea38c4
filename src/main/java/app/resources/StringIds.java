package app.resources;

// String resource ids; entries without a known use are named by their index in the resource table.
public final class StringIds {
    /**
     * As in the other id classes, the static block assigns every field exactly once. Because of
     * that, they are not constant expressions, cannot serve as switch case labels, and are read at
     * run time. Each value must match the compiled resource table, or getString returns the wrong
     * text or throws Resources.NotFoundException.
     */
    public static final int STRING_0185;
    public static final int STRING_0349;
    public static final int STRING_01AF;
    public static final int STRING_035A;
    public static final int STRING_01B0;
    public static final int STRING_035B;
    public static final int STRING_01B1;
    public static final int STRING_035F;
    public static final int STRING_01BC;
    public static final int STRING_0360;
    public static final int STRING_01BD;
    public static final int STRING_0363;
    public static final int STRING_01D0;
    public static final int STRING_0364;
    public static final int STRING_01D5;
    public static final int STRING_0374;
    public static final int STRING_01D6;
    public static final int STRING_037A;
    /**
     * SmsCodeController shows this when the entered code is null or empty. Its value is 2131689472
     * + 0x1D7 (471) = 2131689943.
     */
    public static final int EMPTY_CODE_ERROR;
    public static final int STRING_037B;
    public static final int STRING_0202;
    public static final int STRING_0395;
    public static final int STRING_0203;
    public static final int STRING_0396;
    public static final int STRING_0204;
    public static final int STRING_03A1;
    public static final int STRING_0223;
    public static final int STRING_03A2;
    public static final int STRING_0224;
    public static final int STRING_03B8;
    /**
     * This is text for a loading indicator. It is resolved with getString before showLoading while
     * a code is being checked. Its index is 0x227, so 2131689472 + 551 = 2131690023.
     */
    public static final int LOADING_VERIFYING;
    public static final int STRING_03B9;
    /**
     * This is the loading text while the reset SMS is requested. It sits at index 0x228, right
     * after LOADING_VERIFYING.
     */
    public static final int LOADING_SENDING;
    public static final int STRING_03BD;
    public static final int STRING_0229;
    public static final int STRING_03BE;
    public static final int STRING_022A;
    public static final int STRING_03BF;
    public static final int STRING_022B;
    public static final int STRING_03C0;
    public static final int STRING_022D;
    public static final int STRING_03C3;
    public static final int STRING_022E;
    public static final int STRING_03C9;
    public static final int STRING_0230;
    public static final int STRING_03CA;
    public static final int STRING_0231;
    public static final int STRING_03CE;
    public static final int STRING_0232;
    public static final int STRING_03D9;
    public static final int STRING_0234;
    public static final int STRING_0412;
    public static final int STRING_0059;
    public static final int STRING_0236;
    public static final int STRING_0414;
    public static final int STRING_0063;
    public static final int STRING_0238;
    public static final int STRING_0415;
    /**
     * This is shown when isValidPhoneNumber rejects the view's number. Its value is 2131689472 +
     * 0x6C (108) = 2131689580.
     */
    public static final int PHONE_INVALID_ERROR;
    public static final int STRING_023B;
    public static final int STRING_0416;
    public static final int STRING_007C;
    /**
     * The controller passes this to String.format with one int, the error code. The text must
     * accept an int in its first specifier, as %d or %s do. A conversion such as %f throws
     * IllegalFormatConversionException. Its value is 2131689472 + 0x23E (574) = 2131690046.
     */
    public static final int ERROR_CODE_FORMAT;
    public static final int STRING_0417;
    public static final int STRING_0087;
    /**
     * This toast shows when a code check returns a null response or null data. Its value is
     * 2131689472 + 0x240 (576) = 2131690048.
     */
    public static final int VERIFY_FAILED;
    public static final int STRING_0418;
    public static final int STRING_008E;
    public static final int STRING_0243;
    public static final int STRING_041A;
    public static final int STRING_0091;
    public static final int STRING_0244;
    public static final int STRING_041F;
    public static final int STRING_0096;
    public static final int STRING_0245;
    public static final int STRING_0420;
    public static final int STRING_009A;
    public static final int STRING_024D;
    public static final int STRING_0424;
    public static final int STRING_00A0;
    public static final int STRING_0277;
    public static final int STRING_0425;
    public static final int STRING_00A2;
    public static final int STRING_027B;
    public static final int STRING_042A;
    public static final int STRING_00A4;
    public static final int STRING_027C;
    public static final int STRING_042D;
    public static final int STRING_00A6;
    public static final int STRING_0291;
    public static final int STRING_0431;
    public static final int STRING_00A7;
    public static final int STRING_02B3;
    public static final int STRING_0432;
    public static final int STRING_00A8;
    public static final int STRING_02B4;
    public static final int STRING_0436;
    public static final int STRING_00A9;
    public static final int STRING_02B6;
    public static final int STRING_043C;
    public static final int STRING_00AA;
    public static final int STRING_02C9;
    public static final int STRING_00AB;
    public static final int STRING_02F1;
    public static final int STRING_00CD;
    public static final int STRING_02F2;
    public static final int STRING_00EF;
    public static final int STRING_02FB;
    public static final int STRING_0167;
    public static final int STRING_0320;
    public static final int STRING_016D;
    public static final int STRING_0330;
    public static final int STRING_016E;
    public static final int STRING_0331;
    public static final int STRING_016F;
    public static final int STRING_0332;
    public static final int STRING_0170;
    /**
     * This is shown when isValidVerifyCode rejects a non-empty code. Its value is 2131689472 +
     * 0x333 (819) = 2131690291.
     */
    public static final int CODE_INVALID_ERROR;
    public static final int STRING_0174;
    public static final int STRING_0334;

    static {
        // Every value is 0x7F0F0000 (2131689472) plus the entry index, for example STRING_0059 =
        // 2131689472 + 89 = 2131689561. Named fields follow the same rule, though their names do
        // not show the index. Assignments are listed in ascending value order, which puts named
        // entries among the indexed ones.
        STRING_0059 = 2131689561;
        STRING_0063 = 2131689571;
        PHONE_INVALID_ERROR = 2131689580;
        STRING_007C = 2131689596;
        STRING_0087 = 2131689607;
        STRING_008E = 2131689614;
        STRING_0091 = 2131689617;
        STRING_0096 = 2131689622;
        STRING_009A = 2131689626;
        STRING_00A0 = 2131689632;
        STRING_00A2 = 2131689634;
        STRING_00A4 = 2131689636;
        STRING_00A6 = 2131689638;
        STRING_00A7 = 2131689639;
        STRING_00A8 = 2131689640;
        STRING_00A9 = 2131689641;
        STRING_00AA = 2131689642;
        STRING_00AB = 2131689643;
        STRING_00CD = 2131689677;
        STRING_00EF = 2131689711;
        STRING_0167 = 2131689831;
        STRING_016D = 2131689837;
        STRING_016E = 2131689838;
        STRING_016F = 2131689839;
        STRING_0170 = 2131689840;
        STRING_0174 = 2131689844;
        STRING_0185 = 2131689861;
        STRING_01AF = 2131689903;
        STRING_01B0 = 2131689904;
        STRING_01B1 = 2131689905;
        STRING_01BC = 2131689916;
        STRING_01BD = 2131689917;
        STRING_01D0 = 2131689936;
        STRING_01D5 = 2131689941;
        STRING_01D6 = 2131689942;
        EMPTY_CODE_ERROR = 2131689943;
        STRING_0202 = 2131689986;
        STRING_0203 = 2131689987;
        STRING_0204 = 2131689988;
        STRING_0223 = 2131690019;
        STRING_0224 = 2131690020;
        LOADING_VERIFYING = 2131690023;
        LOADING_SENDING = 2131690024;
        STRING_0229 = 2131690025;
        STRING_022A = 2131690026;
        STRING_022B = 2131690027;
        STRING_022D = 2131690029;
        STRING_022E = 2131690030;
        STRING_0230 = 2131690032;
        STRING_0231 = 2131690033;
        STRING_0232 = 2131690034;
        STRING_0234 = 2131690036;
        STRING_0236 = 2131690038;
        STRING_0238 = 2131690040;
        STRING_023B = 2131690043;
        ERROR_CODE_FORMAT = 2131690046;
        VERIFY_FAILED = 2131690048;
        STRING_0243 = 2131690051;
        STRING_0244 = 2131690052;
        STRING_0245 = 2131690053;
        STRING_024D = 2131690061;
        STRING_0277 = 2131690103;
        STRING_027B = 2131690107;
        STRING_027C = 2131690108;
        STRING_0291 = 2131690129;
        STRING_02B3 = 2131690163;
        STRING_02B4 = 2131690164;
        STRING_02B6 = 2131690166;
        STRING_02C9 = 2131690185;
        STRING_02F1 = 2131690225;
        STRING_02F2 = 2131690226;
        STRING_02FB = 2131690235;
        STRING_0320 = 2131690272;
        STRING_0330 = 2131690288;
        STRING_0331 = 2131690289;
        STRING_0332 = 2131690290;
        CODE_INVALID_ERROR = 2131690291;
        STRING_0334 = 2131690292;
        STRING_0349 = 2131690313;
        STRING_035A = 2131690330;
        STRING_035B = 2131690331;
        STRING_035F = 2131690335;
        STRING_0360 = 2131690336;
        STRING_0363 = 2131690339;
        STRING_0364 = 2131690340;
        STRING_0374 = 2131690356;
        STRING_037A = 2131690362;
        STRING_037B = 2131690363;
        STRING_0395 = 2131690389;
        STRING_0396 = 2131690390;
        STRING_03A1 = 2131690401;
        STRING_03A2 = 2131690402;
        STRING_03B8 = 2131690424;
        STRING_03B9 = 2131690425;
        STRING_03BD = 2131690429;
        STRING_03BE = 2131690430;
        STRING_03BF = 2131690431;
        STRING_03C0 = 2131690432;
        STRING_03C3 = 2131690435;
        STRING_03C9 = 2131690441;
        STRING_03CA = 2131690442;
        STRING_03CE = 2131690446;
        STRING_03D9 = 2131690457;
        STRING_0412 = 2131690514;
        STRING_0414 = 2131690516;
        STRING_0415 = 2131690517;
        STRING_0416 = 2131690518;
        STRING_0417 = 2131690519;
        STRING_0418 = 2131690520;
        STRING_041A = 2131690522;
        STRING_041F = 2131690527;
        STRING_0420 = 2131690528;
        STRING_0424 = 2131690532;
        STRING_0425 = 2131690533;
        STRING_042A = 2131690538;
        STRING_042D = 2131690541;
        STRING_0431 = 2131690545;
        STRING_0432 = 2131690546;
        STRING_0436 = 2131690550;
        STRING_043C = 2131690556;
    }
}
