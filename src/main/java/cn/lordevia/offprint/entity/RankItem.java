/*
 * One ranking row with artist, count, popularity and digest; toString prints all four for logging.
 */
package cn.lordevia.offprint.entity;

public class RankItem {

    public String artist;
    public int count;
    public int popularity;
    public String digest;

    @Override
    public String toString() {
        return "artist = " + artist + "; count = " + count + "; popularity = "
                + popularity + "; digest = " + digest + " ;";
    }

}
