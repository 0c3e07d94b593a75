/*
 * Platform hook that opens the request for a user review.
 */
package com.draverel.krakout.gservices;

public interface IReviewManager {
	void goGetReview();
}
