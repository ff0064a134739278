package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReviewList;

/**
 * Interfaces which is responsible for
 * getting guide's reviews and its associated operations.
 */
public interface GuideReviewRepository extends DbAvailabilityChecker {

    /**
     * Get particular user/guide reviews from backend server
     *
     * @param userId - getting reviews for user id
     * @return true if success, false otherwise
     */
    boolean getGuideReviewsFromServer(long userId);


    /**
     * Get particular user/guide reviews from the local DB
     *
     * @param userId - getting reviews for user id
     */
    JSONGuideReviewList getGuideReviewsFromDB(long userId);


    /**
     * Create a new user/guide review
     *
     * @param newReview - creating new review data
     * @return true if success, false otherwise
     */
    boolean createGuideReview(JSONGuideReview newReview);
}
