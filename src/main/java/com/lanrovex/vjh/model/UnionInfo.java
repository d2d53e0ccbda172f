/*
 * Wraps the list of unions the user has joined; getUnions returns the live list, which testData
 * fills with Union.testData for indexes 0 to 2.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 *  公会首页：我加入的公会
 */
public class UnionInfo implements Serializable {
    private List<Union> unions = new ArrayList<>();//我的公会

    /**
     * 3 个演示公会。
     */
    public static UnionInfo testData() {
        UnionInfo info = new UnionInfo();
        for (int i = 0; i < 3; i++) {
            info.getUnions().add(Union.testData(i));
        }
        return info;
    }

    public List<Union> getUnions() {
        return unions;
    }
}
