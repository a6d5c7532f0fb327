/*
 * Reply wrapper holding a list of Dictionary entries under result.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

public class DictionaryRes {
    private List<Dictionary> result;

    public List<Dictionary> getResult() { return result; }
}
