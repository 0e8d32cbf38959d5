/*
 * Holds app-wide string settings as public static, non-final fields, so any code can read or
 * reassign them at runtime. Of these, only MG6789 is read elsewhere in this document:
 * Utils.getAdvertisingId uses it as a shared preferences file name. None of the other values are
 * read by the code shown here.
 */
package alrivex.taixiu.xocdia.nohu;

public class ConfigKey {
	/**
	 * The channel and sub-channel start empty and stay that way unless other code assigns them.
	 */
	public static String CHANEL	= "";
	public static String SUBCHANEL	= "";
	public static String AACON 		= "";
	public static String AASOU  	= "";
	public static String AATER  	= "";
	public static String AACAM	   	= "";
	
	public static String AAMED 	= "";
 	/**
 	 * This is the name of the private preferences file that caches the advertising id. Renaming it
 	 * means an id cached under the old name is no longer found.
 	 */
 	public static String MG6789 	= "mg6789";
	public static String fuuayiiiii  = "wooorr";
	public static String fuuayiii  = "wyyrr";
	public static String fuuosdc  = "fuub123";
	public static String fuuddgu  = "tgrtr";
	public static String fuuyuob2  = "ppiou";
	public static String fuuyyyuip  = "ttweppprwer";
	public static String fuuyoygp  = "ttweer";
	public static String fuudtauu  = "tgrdppddr";
	public static String fuu1luxb  = "fuuduuup1gxb";
	public static String fuuaoii  = "tyuuu";
	public static String fuuuiokk  = "aaauuua";
	public static String fuuuafuuk  = "aaiiia";
	public static String fuukhdp  = "f13fuudp";
	public static String fuu8dpoo  = "pfuudsb";
	public static String fuu9sdp  = "uioooo";
	public static String fuudiaa  = "afsd";
	public static String fuufuugaa  = "qe00qwe";
	public static String fuuuiio  = "asfosd";
	public static String fuuiiib  = "fuui3ab";
	public static String fuuujk  = "acccaaa";
	public static String fuujidb  = "fpsdb";
	public static String fuupiib  = "kkktyu";
	public static String fuuiiii  = "wwoor";
	public static String fuuyuip  = "ttwhhwer";
	public static String fuuugjk  = "ajjaa";
	public static String fuuuuup  = "assd";
	public static String fuudddu  = "trtrtr";
	public static String fuuyddp  = "rrhhh";
	public static String fuutypb  = "fuudpb";
	public static String fuupdi  = "tu";
	public static String fuuuyuab  = "";
	public static String fuudfuu  = "assd";
	public static String fuupbbb  = "";
	public static String fuudfjujb  = "uo";
	public static String fuu5dob  = "fuuxyuixab";
	public static String fuutlkl  = "";
	public static String fuuoiub  = "";
	public static String fuukkxb  = "";
}
