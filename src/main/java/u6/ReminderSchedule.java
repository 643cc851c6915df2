package u6;

import java.util.List;

/**
 * A manual reminder: the days it repeats on ("Sun".."Sat") and the base request code of its
 * alarms, one alarm per day at request code + day number.
 */
public class ReminderSchedule {
    public int requestCode;
    public List<String> days;
    public boolean enabled;

    public int getRequestCode() {
        return requestCode;
    }

    public List<String> getDays() {
        return days;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
