/*
 * Holds one team's points-table row: name, wins, losses, matches, points and rate, each kept as
 * the string read from the server's JSON, with a getter and a setter for each.
 */
package com.meltenex.vivoipl2018;

public class PointTablePojo {
    /**
     * Values stay as text and are shown as received, so a missing JSON key gives an empty string
     * here rather than zero.
     */
    String team_n, won, loss, match, points, nt_rate;

    public PointTablePojo(String team_n, String won, String loss, String match, String points, String nt_rate) {
        this.team_n = team_n;
        this.won = won;
        this.loss = loss;
        this.match = match;
        this.points = points;
        this.nt_rate = nt_rate;
    }

    public String getTeam_n() {
        return team_n;
    }

    public void setTeam_n(String team_n) {
        this.team_n = team_n;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNt_rate() {
        return nt_rate;
    }

    public void setNt_rate(String nt_rate) {
        this.nt_rate = nt_rate;
    }
}
