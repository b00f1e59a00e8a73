/*
 * Checks the cutting rules against StageHandler's static counters: the points of each flower type,
 * the petals a cut throws out, the combo built by cuts less than half a second apart, a life per
 * 4000 points, and the lives lost to falling flowers and cut hornets. Tests find targets with the
 * harness's scene-graph search and pick lone ones, so that each swipe hits one node. Most of them
 * set life to 99, so the game cannot end while they wait.
 */
package alretra.hateflowers.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;

import org.junit.Test;

import java.util.ArrayList;
import java.util.function.Predicate;

import alretra.hateflowers.free.inGame.StageHandler;
import alretra.hateflowers.free.inGame.elements.Element;
import alretra.hateflowers.free.inGame.elements.Hornet;

/** Play, and the rules it rests on: points, combo, lives. */
public class PlayTest extends GameHarness {
    /** Points of the flower types 5 (violet) to 9 (sunflower). */
    private static final int[] POINTS = {25, 30, 20, 15, 10};

    /**
     * Flower types start at 5, so type 7 maps to index 2 and scores 20.
     */
    private static int points(Node flower) {
        return POINTS[flower.getIntTagValue("type") - 5];
    }

    /** Nodes of that super type in the scene that pass the test. */
    private static long count(int superType, Predicate<Node> test) {
        // Walks the whole graph from the root on each call, so the count shows the scene after the
        // latest advance.
        return allNodes(SceneGraph.root, new ArrayList<>()).stream()
                .filter(node -> node.getIntTagValue("superType") == superType && test.test(node)).count();
    }

    private static long shownPetals() {
        return count(Element.PETAL, Node::isShown);
    }

    /** Uncut flowers, on the screen or not. */
    private static long flowersInTheAir() {
        // Full alpha marks an uncut flower, because a cut one fades.
        return count(Element.FLOWER, node -> node.getColor()[3] == 1.0f);
    }

    @Test
    public void aSwipeCutsAFlowerForItsPointsAndThrowsOutTwoToFourPetals() {
        reachPlay();
        Node flower = nextAlone(Element.FLOWER, 15000);
        swipe(flower);
        // The score starts at 0, so the total and the score text both equal the flower's points.
        assertEquals(points(flower), StageHandler.totalScore);
        assertEquals(1, StageHandler.numSlash);
        assertTrue(soundPool().wasResourcePlayed(R.raw.cut));
        long petals = shownPetals();
        assertTrue("petals: " + petals, petals >= 2 && petals <= 4);
        assertEquals("x" + points(flower), text(R.id.text_score));
        advance(300);
        assertTrue("the cut flower fades", flower.getColor()[3] < 1.0f);
    }

    @Test
    public void eachFlowerTypeScoresItsOwnPoints() {
        reachPlay();
        StageHandler.life = 99;
        boolean[] seen = new boolean[POINTS.length];
        // Loops until every one of the five types has been cut; the 600 ms wait lets the combo
        // lapse, so each cut adds exactly its own points.
        while (!(seen[0] && seen[1] && seen[2] && seen[3] && seen[4])) {
            advance(600);
            Node flower = nextAlone(Element.FLOWER, 15000);
            int score = StageHandler.totalScore;
            swipe(flower);
            assertEquals(flower.getName(), score + points(flower), StageHandler.totalScore);
            seen[flower.getIntTagValue("type") - 5] = true;
        }
    }

    @Test
    public void petalsScoreFiveTimesTheCombo() {
        reachPlay();
        StageHandler.life = 99;
        // A minimum y of 0 picks a flower in the upper half, which leaves its petals time to be
        // swiped before they fall off.
        swipe(nextAlone(Element.FLOWER, 0, 20000));
        int score = StageHandler.totalScore;
        int slashes = StageHandler.numSlash;
        advance(600);
        Node first = nextAlone(Element.PETAL, 2000);
        // Only lone petals within 4 units of the first one are swiped.
        for (Node petal : targets(Element.PETAL)) {
            if (distance(petal, first) < 4 && alone(petal)) {
                swipe(petal);
            }
        }
        int cut = StageHandler.numSlash - slashes;
        assertTrue(cut >= 1);
        // The 600 ms wait reset the combo, so n petal cuts score 5 times combos 1 to n, which is
        // 5·n(n+1)/2; for three petals that is 5 + 10 + 15 = 30.
        assertEquals(5 * cut * (cut + 1) / 2, StageHandler.totalScore - score);
    }

    @Test
    public void cutsWithinHalfASecondRaiseTheComboUntilItTimesOut() {
        reachPlay();
        StageHandler.life = 99;
        Node[] pair = new Node[2];
        // The two lone flowers must be more than 6 units apart, so that neither swipe catches the
        // other flower.
        advanceUntil(30000, () -> {
            ArrayList<Node> flowers = targets(Element.FLOWER);
            for (Node a : flowers) {
                for (Node b : flowers) {
                    if (a != b && distance(a, b) > 6 && alone(a) && alone(b)) {
                        pair[0] = a;
                        pair[1] = b;
                        return true;
                    }
                }
            }
            return false;
        });
        swipe(pair[0]);
        swipe(pair[1]);
        // The second cut comes within half a second, so the combo rises to 2 and that flower
        // scores double: a 20 and a 30 flower give 20 + 2·30 = 80.
        assertEquals(2, StageHandler.combo);
        assertEquals(points(pair[0]) + 2 * points(pair[1]), StageHandler.totalScore);
        advance(16);
        assertTrue(shown(R.id.text_special));
        assertEquals("combo x2", text(R.id.text_special));

        // After 600 ms without a cut the combo is back to 0, and the next cut scores single points
        // while maxCombo keeps 2.
        advance(600);
        assertEquals(0, StageHandler.combo);
        int score = StageHandler.totalScore;
        Node third = nextAlone(Element.FLOWER, 15000);
        swipe(third);
        assertEquals(1, StageHandler.combo);
        assertEquals(score + points(third), StageHandler.totalScore);
        assertEquals(2, StageHandler.maxCombo);
    }

    /** Waits until one flower is in the air and on the screen: no other can fall meanwhile. */
    private static Node theOnlyFlower() {
        // Both counts must be 1: the flower is the only uncut one in the scene, and it is on the
        // screen.
        advanceUntil(30000, () -> flowersInTheAir() == 1 && targets(Element.FLOWER).size() == 1);
        return targets(Element.FLOWER).get(0);
    }

    @Test
    public void everyFourThousandPointsGiveALife() {
        reachPlay();
        StageHandler.life = 99;
        Node flower = theOnlyFlower();
        int life = StageHandler.life;
        // At 3990, any flower of at least 10 points crosses 4000 and adds one life; a second later
        // no further life has come from the same crossing.
        StageHandler.totalScore = 3990;
        swipe(flower);
        assertEquals(life + 1, StageHandler.life);
        advance(16);
        assertEquals("x" + (life + 1), text(R.id.text_life));
        advance(1000);
        assertTrue("one life per 4000 points", StageHandler.life <= life + 1);
    }

    @Test
    public void aFlowerFallingBackUncutCostsALife() {
        reachPlay();
        StageHandler.life = 99;
        theOnlyFlower();
        int life = StageHandler.life;
        // The only flower is left to fall: one life goes, the vibrator runs 25 ms, and the
        // background's blue channel drops below 1.
        advanceUntil(3000, () -> StageHandler.life < life);
        assertEquals(life - 1, StageHandler.life);
        assertEquals(25, vibration());
        advance(100);
        assertEquals("x" + (life - 1), text(R.id.text_life));
        assertTrue("the background tints red", SceneGraph.findNode("BG").getColor()[2] < 1.0f);
    }

    @Test
    public void aSlicedHornetCostsALifeAndHornetsComeOnlyFromTheSecondLevel() {
        reachPlay();
        StageHandler.life = 99;
        // 116 steps of 250 ms, that is 29 s of play, must pass with no hornet on screen.
        for (int i = 0; i < 29 * 4; i++) {
            advance(250);
            assertTrue(targets(Element.HORNET_TYPE).isEmpty());
        }
        // a hornet with no uncut flower in the air, so that no flower can fall while it is cut
        Node hornet = null;
        // A lone hornet counts only while no uncut flower is in the air; otherwise the search
        // retries one frame later.
        while (hornet == null) {
            hornet = nextAlone(Element.HORNET_TYPE, 60000);
            if (flowersInTheAir() > 0) {
                hornet = null;
                advance(16);
            }
        }
        int life = StageHandler.life;
        swipe(hornet);
        // The hornet sound plays at full left volume, the vibrator runs 50 ms, and the life is
        // gone within a second.
        assertTrue(soundPool().getResourcePlaybacks(R.raw.hornet).stream().anyMatch(p -> p.leftVolume == 1.0f));
        assertEquals(50, vibration());
        advance(1000);
        assertEquals(life - 1, StageHandler.life);
    }

    @Test
    public void aHornetCanAlsoFlyStraightDownOrUp() {
        reachPlay();
        Node down = new Node("");
        Node up = new Node("");
        // The hornets are built on bare nodes with the two straight paths; after 750 ms the
        // downward one is near y 4.25 and the upward one near -4.25, with x and z at 0, within
        // 0.2.
        for (Hornet hornet : new Hornet[] {new Hornet(down, Hornet.LIN_UP_TO_DW), new Hornet(up, Hornet.LIN_DW_TO_UP)}) {
            hornet.init();
            hornet.start();
        }
        advance(750);
        assertArrayEquals(new float[] {0.0f, 4.25f, 0.0f}, down.getPosition(), 0.2f);
        assertArrayEquals(new float[] {0.0f, -4.25f, 0.0f}, up.getPosition(), 0.2f);
    }

    @Test
    public void aTapOrAFingerHeldStillCutsNothing() {
        reachPlay();
        Node flower = nextAlone(Element.FLOWER, 15000);
        float[] p = flower.getPosition();
        // A tap in place, then a press that moves only 0.05 and then 0.1 units, must leave the
        // score, the slash count and the flower's alpha unchanged.
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        advance(32);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        advance(16);
        p = flower.getPosition();
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        advance(16);
        touch(MotionEvent.ACTION_MOVE, p[0] + 0.05f, p[1]);
        advance(16);
        touch(MotionEvent.ACTION_MOVE, p[0] + 0.1f, p[1]);
        advance(16);
        touch(MotionEvent.ACTION_UP, p[0] + 0.1f, p[1]);
        advance(16);
        assertEquals(0, StageHandler.totalScore);
        assertEquals(0, StageHandler.numSlash);
        assertFalse(flower.getColor()[3] < 1.0f);
    }
}
