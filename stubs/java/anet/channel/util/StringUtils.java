// Stand-in for anet.channel.util.StringUtils (Alibaba network SDK, not served), written for this project: only the members the app calls.
package anet.channel.util;

public class StringUtils {

    /** null、空串或只含空白字符。 */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
