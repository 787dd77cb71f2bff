/*
 * Converts metres to yards using the factor at index 1, which pairs by position with the label
 * "y"; 100 m gives about 109.36.
 */
package com.weldano.smartgolf.c;

public class DistanceUnits {

    // 단위
    private static final String UNIT_LABELS[] = {
            "m", "y", "km", "mi"
    };

    // 비율
    private static final double UNIT_FACTORS[] = {
        1, 1.0936133d, 0.001d, 0.000621371192d
    };

    /**
     * 미터를 야드로 반환
     * 
     * @param meters : 미터
     * @return 야드
     */
    public static double toYards(double meters) {
        return UNIT_FACTORS[1] * meters;
    }

}
