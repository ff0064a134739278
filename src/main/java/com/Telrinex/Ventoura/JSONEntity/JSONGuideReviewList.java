/*
 * Wraps a list of guide reviews in one object; the list stays null until it is set.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

import lombok.Data;

@Data
public class JSONGuideReviewList {
    List<JSONGuideReview> guideReviewList;

    public boolean canEqual(Object o) {
        return o instanceof JSONGuideReviewList;
    }
}
