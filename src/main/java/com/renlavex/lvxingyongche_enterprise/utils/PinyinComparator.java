/*
 * Sorts ProvinceEntity items by areaorderby with "@" before everything and "#" after everything.
 * For example, "#" vs "@" gives 1 and "C" vs "A" gives a positive String comparison.
 */
package com.renlavex.lvxingyongche_enterprise.utils;

import com.renlavex.lvxingyongche_enterprise.modle.ProvinceEntity;

import java.util.Comparator;

/**
 * 排序规则 @在前  #字母在后
 *
 */

public class PinyinComparator implements Comparator<ProvinceEntity> {

    @Override
    public int compare(ProvinceEntity entity1, ProvinceEntity entity2) {
        // 根据pinyin进行排序
        if (entity1.getAreaorderby().equals(entity2.getAreaorderby())) {
            return 0;
        } else if (entity1.getAreaorderby().equals("@")
                || entity2.getAreaorderby().equals("#")) {
            return -1;
        } else if (entity1.getAreaorderby().equals("#")
                || entity2.getAreaorderby().equals("@")) {
            return 1;
        } else {
            return entity1.getAreaorderby().compareTo(entity2.getAreaorderby());
        }
    }

}
