/*
 * Expands six-digit marker codes into HTML, then strips plain <p> and </p> tags, so
 * "a090990b090880c090970" becomes "abc<br/>". The centred "<p style=...>" from 090991 survives
 * because it is not exactly "<p>".
 */
package com.example.textview;

public class StrReplace {

    String strs;

    public String strtostr(String headnull) {
        String str1 = headnull.replaceAll("\\&quot;", "&quot;");
        String str2 = str1.replaceAll("090991", "<p style=text-align: center;>");
        String str3 = str2.replaceAll("090860","\t");
        String str4 = str3.replaceAll("090880","</p>");
        String str5 = str4.replaceAll("090990","<p>");
        String str6 = str5.replaceAll("090970","<br/>");
        String str7 = str6.replaceAll("090910","<br/>");

        //去掉段落标签
        String str = str7;
        if(str.contains("<p>")){
            str = str.replace("<p>", "");
        }
        if(str.contains("</p>")){
            str = str.replaceAll("</p>", "");
        }
            // This runs after the paragraph stripping, so the "<br>" it produces is never removed.
            String str10 = str.replaceAll("090920","<br>");

        strs=str10;


        return strs;
    }

}
