/*
 * Wraps one shared java.util.Random created on the first getInstance call; nextInt(n) returns 0 to
 * n-1 and throws IllegalArgumentException when n is not positive.
 */
package com.draverel.krakout.etc;

import java.util.Random;

public class RandomGenerator {

    private static RandomGenerator mRandomGenerator = null;
    private Random mRandom;

    public static RandomGenerator getInstance(){
        if(mRandomGenerator != null)
            return mRandomGenerator;

        mRandomGenerator = new RandomGenerator();
        return mRandomGenerator;
    }

    private RandomGenerator(){
        mRandom = new Random();
    }

    public int nextInt(int n){
        return mRandom.nextInt(n);
    }
}
