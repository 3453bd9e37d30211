package com.evladex.notes.db;

import cn.bmob.v3.BmobObject;

/**
 * A row of the Bmob table Give: how many people have donated and how much in all.
 */
public class Give extends BmobObject {

    private Integer people;
    private Double money;

    public Integer getPeople() {
        return people;
    }

    public Double getMoney() {
        return money;
    }

}
