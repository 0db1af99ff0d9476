/*
 * Checks that SpeechParser.parseResult joins the first "w" candidate of every "ws" entry into one
 * string, dropping the alternative 达开, and returns an empty string for text that is not JSON.
 */
package cn.garlefen.audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpeechParserTest {
    @Test
    public void joinsTheFirstCandidateOfEachWordAndGivesNothingForBadJson() {
        String json = "{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"打开\"},{\"w\":\"达开\"}]},{\"cw\":[{\"w\":\"客厅灯\"}]}]}";
        assertEquals("打开客厅灯", SpeechParser.parseResult(json));
        assertEquals("", SpeechParser.parseResult("not json"));
    }
}
