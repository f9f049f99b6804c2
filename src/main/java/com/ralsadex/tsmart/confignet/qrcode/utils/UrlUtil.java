package com.ralsadex.tsmart.confignet.qrcode.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    private static final String TAG = "UrlUtil";

    /**
     * Returns an empty map for null, blank or query-less input, and null if parsing throws. With
     * several '&'-separated parameters, it keeps only those whose text contains shareCode or
     * token. For example, a?shareCode=x&id=2&token=y=z yields shareCode→x and token→y=z. A lone
     * parameter is stored whatever its name.
     */
    public static Map<String,String> parse(String urlValue){
        Map<String,String> map = new HashMap<>();
        if(urlValue == null){
            return map;
        }

        String targetUrl = urlValue.trim();

        if(targetUrl.equals("")){
            return map;
        }
        try{
            if(targetUrl.contains("?")){
                String[] urlStrs = targetUrl.split("\\?");
                if(urlStrs.length > 1){
                    if(urlStrs[1].contains("&")){
                        String[] paramsStr = urlStrs[1].split("&");

                        for(int i=0;i<paramsStr.length;i++){
                            if(paramsStr[i].contains("shareCode")|| paramsStr[i].contains("token")){
                                // A limit of 2 splits only at the first '=', so values keep later
                                // '=' signs; a key without '=' maps to an empty string.
                                String[] kvArr = paramsStr[i].split("=", 2);
                                map.put(kvArr[0],kvArr.length > 1 ?kvArr[1]:"");
                            }
                        }
                    }else{
                        // single parameter after '?'
                        String[] kvArr = urlStrs[1].split("=", 2);
                        map.put(kvArr[0],kvArr.length > 1 ? kvArr[1]:"");
                    }
                }
            }
        }catch (Exception e){
            return null;
        }

        return map;
    }

}
