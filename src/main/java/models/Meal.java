package models;

/**
 * Holds one meal string for a flight segment.
 */
public class Meal {
    private String meal;

    public void setMeal(String meal) {
        this.meal = meal;
    }
}
