// Stand-in for Minecraft's FoodData: a player's hunger, filled by eating.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public void eat(FoodProperties food) {
        foodLevel = Math.clamp(foodLevel + food.nutrition(), 0, 20);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
