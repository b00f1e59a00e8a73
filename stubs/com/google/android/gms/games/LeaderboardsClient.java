// Stand-in for Google Play services (games), not the real SDK: no network; each account's best score per leaderboard, kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public class LeaderboardsClient {
    /** The action of the leaderboard screen, and its extras. */
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_SCORE = "score";

    /** Best scores by account name, then by leaderboard id. */
    private static final HashMap<String, HashMap<String, Long>> bestScores = new HashMap<>();

    private final HashMap<String, Long> scores;

    LeaderboardsClient(GoogleSignInAccount account) {
        scores = bestScores.computeIfAbsent(account.getEmail(), k -> new HashMap<>());
    }

    public void submitScore(String leaderboardId, long score) {
        scores.merge(leaderboardId, score, Math::max);
    }

    /** The leaderboard screen's intent, with the leaderboard id and this account's best score. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_SCORE, scores.getOrDefault(leaderboardId, 0L));
        return new Task<>(true, intent);
    }
}
