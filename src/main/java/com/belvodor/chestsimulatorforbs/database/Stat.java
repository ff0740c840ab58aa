/*
 * Holds one row of the stats table as four ints: position, which the table uses as its primary
 * key, and three level values. The database helper reads these fields through the getters when
 * writing a row and fills them through the setters from cursor columns 0 to 3.
 */
package com.belvodor.chestsimulatorforbs.database;

public class Stat {

    private int position;
    private int healthlvl;
    private int attacklvl;
    private int superlvl;

    /**
     * Leaves every field at 0 until the setters are called.
     */
    public Stat(){}

    /**
     * Assigns through the setters rather than the fields, so any rule later added to a setter also
     * covers this path.
     */
    public Stat(int position, int health, int attack, int superatt){
        this.setPosition(position);
        this.setHealthlvl(health);
        this.setAttacklvl(attack);
        this.setSuperlvl(superatt);
    }

    @Override
    public String toString() {
        // Only feeds log output; it has no part in storage.
        return "Stat [position=" + this.getPosition() + ", health=" + this.getHealthlvl() + ", attack=" + this.getAttacklvl() + ", super=" + this.getSuperlvl() + "]";
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getHealthlvl() {
        return healthlvl;
    }

    public void setHealthlvl(int healthlvl) {
        this.healthlvl = healthlvl;
    }

    public int getAttacklvl() {
        return attacklvl;
    }

    public void setAttacklvl(int attacklvl) {
        this.attacklvl = attacklvl;
    }

    public int getSuperlvl() {
        return superlvl;
    }

    public void setSuperlvl(int superlvl) {
        this.superlvl = superlvl;
    }
}
