package calendar;

import com.quaretec.lunadiary.common.model.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One cell of the 7-column month grid: a blank cell before the first day, or a day with the first
 * note of that day in the given list (id -1 when the day has none).
 */
public class CalendarDay {
    private final Date date;
    private Note note;

    private CalendarDay(Date date) {
        this.date = date;
    }

    /**
     * Weeks start on Sunday, as the weekday header does. month0 is zero-based; notes may be null.
     */
    public static List<CalendarDay> forMonth(int year, int month0, List<Note> notes) {
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month0, 1);
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(new CalendarDay(null));
        }
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= dayCount; d++) {
            calendar.set(Calendar.DAY_OF_MONTH, d);
            days.add(new CalendarDay(calendar.getTime()));
        }
        int blanks = days.size() - dayCount;
        if (notes != null) {
            Calendar noteDay = Calendar.getInstance();
            for (Note note : notes) {
                if (note.getDate() == null) continue;
                noteDay.setTime(note.getDate());
                if (noteDay.get(Calendar.YEAR) != year || noteDay.get(Calendar.MONTH) != month0) continue;
                CalendarDay cell = days.get(blanks + noteDay.get(Calendar.DAY_OF_MONTH) - 1);
                if (cell.note == null) cell.note = note;
            }
        }
        return days;
    }

    public boolean isBlank() {
        return date == null;
    }

    public Date getDate() {
        return date;
    }

    public int getNoteId() {
        return note == null ? -1 : note.getId();
    }

    public int getMoonPhase() {
        return note == null ? 0 : note.getMoonPhase();
    }

    public String getThumbnailPath() {
        return note == null ? null : note.getImagePaths();
    }
}
