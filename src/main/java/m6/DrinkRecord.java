package m6;

/**
 * One drink in today's history: its glass image, the amount in ml and the time it was added.
 */
public class DrinkRecord {
    public int imageRes;
    public long quantity;
    public String time;

    public DrinkRecord(int imageRes, long quantity, String time) {
        this.imageRes = imageRes;
        this.quantity = quantity;
        this.time = time;
    }

    public int getImageRes() {
        return imageRes;
    }

    public long getQuantity() {
        return quantity;
    }

    public String getTime() {
        return time;
    }
}
