/*
 * Runs the plug-in end to end. Before each test, a fixed config.yml is written into a temporary
 * server folder and a StandInServer is started on it, with everything it prints captured. Each
 * test then feeds it script lines and checks three things: the printed text, the contents of the
 * container at a given distance, and the saved config file.
 */
package ru.zenritra.survivalloot;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.block.Container;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job of the plug-in, loaded by the stand-in server and driven as the player or console does.
 */
class SurvivalLootPluginTest {
    // Every chance is 1.0, so a fill of 50% always fills round(27 * 0.5) = 14 slots.
    private static final String CONFIG = """
            settings: {fill-percent: 50, default-profile: overworld, target-distance: 5}
            natural-loot: {enabled: true, profile: overworld, fill-percent: 50, only-first-open: true,
              require-empty-container: false, ignore-player-placed: true}
            profiles:
              overworld: {BREAD: {min: 2, max: 4, chance: 1.0, weight: 1}}
              nether: {QUARTZ: {min: 1, max: 1, chance: 1.0, weight: 1}}
              end: {DIAMOND: {min: 1, max: 1, chance: 1.0, weight: 1}}
            """;

    @TempDir
    Path folder;
    /**
     * Shared by every run call; run resets it first, so each call returns only the text of its own
     * lines.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Files.writeString does not create folders, so the plug-in folder must exist before the
        // config is written into it.
        Files.createDirectories(config().getParent());
        Files.writeString(config(), CONFIG);
        // Started only after CONFIG is on disk, so the plug-in loads these settings and leaves the
        // file as written, as refusesWhatCannotBeDone checks.
        server = StandInServer.start(folder.toFile(), new PrintStream(output, true, UTF_8));
    }

    private Path config() {
        return folder.resolve("plugins/SurvivalLoot/config.yml");
    }

    /**
     * Runs the lines in order and returns all text printed while they ran, decoded as UTF-8.
     */
    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(UTF_8);
    }

    private Inventory container(int distance) {
        // The cast throws ClassCastException when the block at that distance is no container.
        return ((Container) server.blockAt(distance).getState()).getInventory();
    }

    private List<ItemStack> items(int distance) {
        // getContents gives null for empty slots, so the size of this list is the number of filled
        // slots.
        return Arrays.stream(container(distance).getContents()).filter(Objects::nonNull).toList();
    }

    private boolean allOf(int distance, Material material) {
        // Also true for an empty container, which is why most callers check the count as well.
        return items(distance).stream().allMatch(item -> item.getType() == material);
    }

    @Test
    void startWritesTheDefaultConfigAndBothCommandsReachTheirExecutor(@TempDir Path fresh) throws Exception {
        // A second server on an empty folder: it must write the bundled defaults itself, and
        // /random with no container targeted answers with the aim prompt.
        StandInServer.start(fresh.toFile(), new PrintStream(output, true, UTF_8)).run("/random");
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(defaults.readAllBytes(), UTF_8), Files.readString(fresh.resolve("plugins/SurvivalLoot/config.yml")));
        }
        assertTrue(output.toString(UTF_8).contains("Наведитесь на контейнер"));
        // An unknown subcommand gets the usage text rather than being treated as a profile name.
        assertTrue(run("/survivalloot unknown").contains("Использование:"));
    }

    @Test
    void fillPutsProfileItemsIntoTheTargetedChest() {
        assertTrue(run("generate chest 2", "/survivalloot").contains("Заполнено слотов: 14."));
        assertEquals(14, items(2).size());
        assertTrue(items(2).stream().allMatch(item -> item.getType() == Material.BREAD && item.getAmount() >= 2 && item.getAmount() <= 4));
        // The Russian subcommand fills the same way, and NETHER matches the lower-case nether
        // profile. The old bread is cleared first, so all 14 stacks are quartz.
        run("/survivalloot заполнить NETHER");
        assertEquals(14, items(2).size());
        assertTrue(allOf(2, Material.QUARTZ));
    }

    @Test
    void randomFillsTheConfiguredShareWithAnyItems() {
        // /random uses settings.fill-percent, the same 50% as /survivalloot, so it also fills 14
        // slots.
        assertTrue(run("generate barrel 2", "/random").contains("Заполнено слотов: 14."));
        assertEquals(14, items(2).size());
        assertTrue(items(2).stream().allMatch(item -> item.getAmount() >= 1 && item.getAmount() <= item.getType().getMaxStackSize()));
    }

    @Test
    void percentIsSavedAndUsedByTheNextFill() throws Exception {
        run("/survivalloot percent 80");
        assertTrue(Files.readString(config()).contains("fill-percent: 80"));
        run("generate chest 2", "/survivalloot fill");
        // The saved 80% now drives the fill: round(27 * 80 / 100) = round(21.6) = 22 slots.
        assertEquals(22, items(2).size());
        assertTrue(run("/survivalloot процент").contains("Текущий процент заполненности: 80%"));
    }

    @Test
    void reloadReadsTheEditedConfigAndSkipsUnknownMaterials() throws Exception {
        // The appended line is indented two spaces and CONFIG ends inside profiles, so extra
        // becomes a fourth profile. NO_SUCH_ITEM is skipped, and DIAMOND takes chance and weight
        // 1.0 by default.
        Files.writeString(config(), CONFIG + "  extra: {DIAMOND: {min: 1, max: 1}, NO_SUCH_ITEM: {}}\n");
        run("generate chest 2", "/survivalloot перезагрузить", "/survivalloot fill extra");
        assertTrue(allOf(2, Material.DIAMOND));
    }

    @Test
    void menuClicksChangeTheSettingsAndSaveThemAtOnce() throws Exception {
        run("/survivalloot gui");
        // Profiles cycle in the order end, nether, overworld: left from overworld wraps to end.
        String clicks = run("click 10", "click 14", "click 14 right", "click 14 right", "click 15 right shift");
        // No save command runs after the five clicks, so the file shows the state they left:
        // natural loot off, profile nether, fill percent down from 50 to 30.
        assertTrue(Files.readString(config()).contains("{enabled: false, profile: nether, fill-percent: 30,"));
        assertTrue(clicks.contains("Клик отменён.") && run("click 40").contains("Клик пропущен."));
        assertTrue(run("click 40 shift").contains("Клик отменён."));
    }

    @Test
    void naturalLootFillsOnlyNaturalContainersOnFirstOpen() throws Exception {
        run("generate chest 2", "open");
        // The first open of a generated chest fills it from the natural-loot profile at 50%.
        assertTrue(items(2).size() == 14 && allOf(2, Material.BREAD));
        container(2).clear();
        // only-first-open is true, so a second open leaves the cleared chest empty.
        run("open");
        assertEquals(0, items(2).size());
        run("place chest 2", "open");
        assertEquals(0, items(2).size());

        run("generate double_chest 2");
        // Marks the block at distance 3, the other half of the double chest, as player-placed;
        // opening then leaves the shared inventory at distance 2 empty.
        server.callEvent(new BlockPlaceEvent(server.blockAt(3)));
        run("open");
        assertEquals(0, items(2).size());

        Files.writeString(config(), CONFIG.replace("require-empty-container: false", "require-empty-container: true"));
        // With require-empty-container on, a chest already holding quartz is not refilled on open.
        run("/survivalloot reload", "generate chest 2", "/survivalloot fill nether", "open");
        assertTrue(allOf(2, Material.QUARTZ));
    }

    @Test
    void tabCompletesSubcommandsProfilesAndPercents() {
        assertTrue(run("tab /survivalloot f").contains("[fill]"));
        // Profile names come back in config order, since the profiles are kept in insertion order.
        assertTrue(run("tab /survivalloot fill ").contains("[overworld, nether, end]"));
        assertTrue(run("tab /survivalloot процент ").contains("[25, 35, 50, 65, 75, 85]"));
        assertTrue(run("tab /random ").contains("[]"));
    }

    @Test
    void refusesWhatCannotBeDone() throws Exception {
        assertTrue(run("console survivalloot fill").contains("только игрок"));
        assertTrue(run("generate stone 1", "/survivalloot fill").contains("не является контейнером"));
        run("generate chest 1");
        assertTrue(run("/survivalloot fill bogus").contains("Доступно: overworld, nether, end"));
        assertEquals(0, items(1).size());
        assertTrue(run("/survivalloot percent many").contains("Введите число"));
        assertTrue(run("/survivalloot percent 101").contains("от 0 до 100"));
        // None of the refused commands may have rewritten the config.
        assertEquals(CONFIG, Files.readString(config()));
        assertTrue(run("deop", "/survivalloot gui").contains("нет прав"));
    }
}
