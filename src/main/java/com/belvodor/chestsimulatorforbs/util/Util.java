/*
 * Holds fixed reward and cost amounts, each array in ascending order.
 */
package com.belvodor.chestsimulatorforbs.util;

public class Util {

    // Constants
    public static final int[] ELIXIR_REWARD = {5, 20, 30, 40, 75, 100, 200, 300, 500};
    public static final int[] GEMS_REWARD = {1, 2, 3, 4, 5, 10, 50};
    /**
     * Both cost arrays have five entries.
     */
    public static final int[] COST_GEMS = {5,10,15,20,50};
    public static final int[] COST_ELIXIR = {100,250,500,1000,3000};
}
