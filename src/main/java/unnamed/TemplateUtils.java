/*
 * isBlank counts null, empty and whitespace-only strings as blank, via trim.
 */
package unnamed;

import java.util.regex.Pattern;

public class TemplateUtils
{
    static
    {
        Pattern.compile("\\$\\{(.*?)\\}");
    }

    public static boolean isBlank(String str){
      return str == null || str.trim().isEmpty();
    }
}
