/*
 * Holds a study session's id, name and date, which are fixed once the session is built, and its
 * word count, which is the only field that can change afterwards.
 */
package model;

/**
 * A study session and how many words it holds.
 */
public class Session {
    final long id;
    final String name;
    final String date;
    int count;

    public Session(long id, String name, int count, String date) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
