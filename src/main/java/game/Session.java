package game;

/**
 * One saved word-search record: its id, the player's name and the score.
 */
public class Session {
    /**
     * All fields are final, so a changed record has to be a new Session.
     */
    private final long id;
    private final String name;
    private final int score;

    public Session(long id, String name, int score) {
        this.id = id;
        this.name = name;
        this.score = score;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public int getScore() { return score; }
}
