/*
 * Drives the OneVOne plug-in end to end by feeding console lines to the stub Server. Each test
 * starts a fresh server in a new folder, joins alice, bob and carol, then plays commands, moves,
 * deaths and ticks. Assertions read the stub players' locations, walk speeds, invulnerability and
 * shown messages, plus the static OneVOneCommand.inDuel collection.
 */
package com.belnofen.One;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OneVOneTest {
    private Path folder;
    private Server server;
    private Player alice;
    private Player bob;
    private Player carol;

    @BeforeEach
    void start() throws Exception {
        // inDuel is static, so entries left by an earlier test would leak into this one without
        // the clear.
        OneVOneCommand.inDuel.clear();
        // Each test gets its own new folder under target, so config written by one test cannot
        // reach another.
        folder = Files.createTempDirectory(Path.of("target"), "server");
        restart();
    }

    private void restart() throws Exception {
        server = new Server(folder.toFile());
        run("join alice", "join bob", "join carol");
        alice = Bukkit.getPlayer("alice");
        bob = Bukkit.getPlayer("bob");
        carol = Bukkit.getPlayer("carol");
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) server.run(line);
    }

    private static boolean saw(Player player, String regex) {
        // (?s) lets the dots cross the joining newlines, so the regex may match anywhere across
        // everything the player was shown.
        return String.join("\n", player.shown).matches("(?s).*" + regex + ".*");
    }

    @Test
    void restartKeepsEditedConfig() throws Exception {
        // Stop runs onDisable and restart reuses the same folder, so the accept must teleport
        // alice to the edited x of 7 rather than the default.
        Files.writeString(folder.resolve("plugins/OneVOne/config.yml"), "arena: {player1: {world: world, x: 7}}");
        run("stop");
        restart();
        run("alice /1v1 bob", "bob /1v1 accept");
        assertEquals(7, alice.getLocation().x());
    }

    @Test
    void challenge() throws Exception {
        run("alice /1v1 Bob", "alice /1v1 dave", "alice /1v1 alice", "alice /1v1 bob", "bob /1v1");
        assertTrue(saw(alice, "до bob\n.*играч\n.*играч\n.*вече"));
        assertTrue(saw(bob, "decline\n.*<player"));
    }

    @Test
    void accept() throws Exception {
        // The countdown is 200 ticks: after 199 the duelists are still frozen and invulnerable,
        // and one more tick frees them.
        run("bob /1v1 accept", "alice /1v1 bob", "bob /1v1 accept", "carol /1v1 bob", "bob /1v1 accept", "tick 199");
        assertEquals(0, carol.getLocation().x());
        assertTrue(saw(bob, "покани\\..*10 сек"));
        assertEquals(0, alice.getWalkSpeed());
        assertTrue(bob.isInvulnerable());
        run("tick 1");
        assertEquals(0.2f, bob.getWalkSpeed());
        assertFalse(alice.isInvulnerable());
        assertTrue(saw(alice, "Бий"));
    }

    @Test
    void decline() throws Exception {
        run("bob /1v1 decline", "alice /1v1 bob", "bob /1v1 decline", "alice /1v1 bob");
        assertTrue(saw(bob, "покани!.*отказано.*покана"));
        assertTrue(saw(alice, "отказа.*\n.*до bob$"));
    }

    @Test
    void countdownFreezesDuelistsOnly() throws Exception {
        run("move carol 1 2 3", "alice /1v1 bob", "bob /1v1 accept", "move alice 1 2 3");
        assertEquals(1, carol.getLocation().x());
        // During the countdown alice's move to x 1 is held at 100.5, while carol, who is not
        // dueling, moves freely.
        assertEquals(100.5, alice.getLocation().x());
        run("tick 200", "move alice 1 2 3");
        assertEquals(1, alice.getLocation().x());
    }

    @Test
    void deathEndsDuel() throws Exception {
        run("join dave", "alice /1v1 bob", "bob /1v1 accept", "die carol", "carol /1v1 dave", "dave /1v1 accept");
        // inDuel holds both players of each running duel, so two duels give four, and carol's
        // death beforehand did not keep her out.
        assertEquals(4, OneVOneCommand.inDuel.size());
        run("die dave", "tick 1200", "dave /1v1 carol", "carol /1v1 accept", "tick 2401");
        assertEquals(4, OneVOneCommand.inDuel.size());
        assertTrue(saw(carol, "победи.*Победа.*180s.*- 1s оставащи$"));
        run("die alice", "tick 1", "quit bob", "tick 20");
        assertTrue(saw(bob, "180s оставащи$"));
    }
}
