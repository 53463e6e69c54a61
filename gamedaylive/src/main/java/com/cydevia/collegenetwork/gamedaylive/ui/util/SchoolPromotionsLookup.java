/*
 * Holds promotions keyed by their section. populate clears all earlier contents first, and within
 * one list a later promotion with the same section overwrites an earlier one.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;

import java.util.HashMap;
import java.util.List;

public class SchoolPromotionsLookup extends HashMap<String, SchoolPromotion> implements ICache<String, SchoolPromotion> {

    public void populate(List<SchoolPromotion> schoolPromotionsList) {
        clear();
        for (SchoolPromotion schoolPromotion : schoolPromotionsList) {
            put(schoolPromotion.section, schoolPromotion);
        }
    }
}
