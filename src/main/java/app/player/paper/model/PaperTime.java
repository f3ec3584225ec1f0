/*
 * Mutable value for one entry of a handout time list: a name plus an integer position and
 * duration, reachable through the public fields or the accessors.
 */
package app.player.paper.model;

/**
 * function :课件时间
 */
public class PaperTime {

    public String name;
    public int position;
    public int duration;

    /**
     * The empty constructor leaves name null and position and duration at 0; the three-argument
     * constructor sets all of them at once.
     */
    public PaperTime() {
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PaperTime(String name, int position, int duration) {
        this.name = name;
        this.position = position;
        this.duration = duration;
    }
}
