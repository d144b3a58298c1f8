/*
 * Joins a list into a colon-terminated string and splits it back. ["a","b"] becomes "a:b:", and
 * String.split drops the trailing empty part, so "a:b:" yields ["a","b"] again.
 */
package request;

import java.util.Arrays;
import java.util.List;

/**
 * 以 : 分隔的字符串与列表互相转换
 */
public class StringListCodec {

    public String join(List<String> list){
        if(list == null){
            return null;
        }
        StringBuilder joinString = new StringBuilder();
        for(String s : list){
            joinString.append(s).append(":");
        }
        return joinString.toString();
    }

    public List<String> split(String joinString){
        if(joinString == null){
            return null;
        }
        String[] array = joinString.split(":");
        return Arrays.asList(array);
    }

}
