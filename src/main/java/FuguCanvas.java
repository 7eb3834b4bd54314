/*
 * Drives a 128 by 128 pixel menu and screen flow for the game from one static number, screenState,
 * which paint, keyPressed, select and setScreen all read and change. setScreen first clears the
 * fields used by the state being left, then fills in layout, labels and item lists for the new
 * one. paint draws from those fields and also makes some transitions itself, such as exiting the
 * MIDlet or starting a LoaderThread behind the loading screen. Keys move a cursor or page within a
 * state and hand FIRE to select, which picks the next state from the cursor. Images and three MIDI
 * players are set up in the constructor, and setMusic starts or stops the intro music to follow
 * the sound setting.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Built around the owning Fama instance, whose font, display, loader, game, scores and soundLevel
 * objects the screens use.
 */
public final class FuguCanvas extends Canvas
{

    /**
     * Loads the start-up and menu images, then enters the loading-gauge state 0. screenState is
     * set to 0 just before, so setScreen's teardown for state 0 runs before its setup.
     */
    public FuguCanvas(Fama fama)
    {
        midlet = fama;
        screenState = 0;
        barFill = 0;
        selection = 0;
        menuItems = null;
        soundIcon = Assets.loadImage("/soundImg.png");
        logoImage = Assets.loadImage("/fuguLogo.png");
        introImage = Assets.loadImage("/intro.png");
        loadImages();
        setScreen(0);
        try
        {
            // Each player is built from a MIDI resource on the class path. A failure is only
            // logged by the catches below, so the later players and the volume controls may stay
            // null; setMusic drops any exception this causes.
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            levelUpPlayer = Manager.createPlayer(getClass().getResourceAsStream("/levelup.mid"), "audio/midi");
            beepPlayer = Manager.createPlayer(getClass().getResourceAsStream("/beep.mid"), "audio/midi");
            introPlayer.prefetch();
            // MMAPI ignores realize on a player that is already prefetched. The other two players
            // are only realized, so their remaining resources are acquired when they are first
            // started.
            introPlayer.realize();
            levelUpPlayer.realize();
            beepPlayer.realize();
            musicVolume = (VolumeControl)introPlayer.getControl("VolumeControl");
            levelUpPlayer.getControl("VolumeControl");
            beepVolume = (VolumeControl)beepPlayer.getControl("VolumeControl");
        }
        catch(IOException ioexception)
        {
            System.out.println(ioexception);
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }

    public final void paint(Graphics g)
    {
        g.setClip(0, 0, 128, 128);
        switch(screenState)
        {
        case 0: // '\0'
            g.setColor(0xffffff);
            g.fillRect(0, 0, 128, 128);
            Assets.drawImage(g, logoImage, 64, 64, 3);
            g.setColor(0xff0000);
            // Loading gauge: a red 100 by 8 bar at x 14, y 116, with barFill pixels of it painted
            // black from the left edge.
            g.fillRect(gaugeX, gaugeY, gaugeWidth, gaugeHeight);
            g.setColor(0);
            g.fillRect(gaugeX, gaugeY, barFill, gaugeHeight);
            break;

        case -3: 
            // release the start-up images before entering the main menu
            soundIcon = null;
            logoImage = null;
            introImage = null;
            // fall through
        case 32: // ' '
            // State 32 (entry 2 of the four-entry menu) and the end of -3 both land on the main
            // menu with the cursor back on the first entry.
            setScreen(3);
            selection = 0;
            break;

        case 3: // '\003'
            // Runs on every menu repaint, so a change of the sound flag starts or stops the intro
            // music the next time the menu is drawn.
            setMusic(Assets.soundOn);
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            drawMenuItems(g, menuX, menuY, menuSpacing, selection, 20);
            if(Assets.soundOn)
            {
                // Volume bar beside entry 2 (y = 10 + 2 * 15 - 2 = 38). The full icon is clipped
                // to 5 pixels per volume step, so volume 3 shows 15 pixels and volume 0 shows
                // none.
                Assets.drawImage(g, volumeIcon0, menuX + 64, (menuY + (menuSpacing << 1)) - 2, 20);
                g.setClip(menuX + 73, (menuY + (menuSpacing << 1)) - 1, 5 * midlet.soundLevel.volume, 15);
                Assets.drawImage(g, volumeIcon1, menuX + 73, (menuY + (menuSpacing << 1)) - 1, 20);
                g.setClip(0, 0, 128, 128);
            }
            break;

        case 2: // '\002'
            // The intro picture stays until FIRE. If it has already been released, the state jumps
            // to -3 so the next paint enters the main menu.
            if(introImage != null)
            {
                Assets.drawImage(g, introImage, 64, 64, 3);
            } else
            {
                screenState = -3;
                selection = 0;
            }
            break;

        case 1: // '\001'
            g.setColor(0xffffff);
            g.fillRect(0, 0, 128, 128);
            // Sound prompt; in keyPressed '*' answers yes and '#' no, and both move on to the
            // intro state 2.
            Assets.drawImage(g, soundIcon, 64, 64, 3);
            g.setColor(0);
            g.fillRect(0, 108, 128, 20);
            midlet.font.setStyle(0);
            midlet.font.drawString(g, rightLabel, rightLabelX, 113, 17, 1);
            midlet.font.drawString(g, leftLabel, leftLabelX, 113, 17, 1);
            break;

        case 4: // '\004'
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            drawMenuItems(g, menuX, menuY, menuSpacing, selection, 20);
            break;

        // Reached as 10 + 6 from the main menu's last entry or 30 + 3 from the four-entry menu.
        // The music is stopped before the MIDlet is destroyed.
        case 16: // '\020'
        case 33: // '!'
            setMusic(false);
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
            break;

        case 11: // '\013'
            break;

        case 31: // '\037'
            // State 31 clears inProgress and then takes state 30's path into state 10, which
            // therefore starts LoaderThread code 22 instead of 23.
            midlet.game.inProgress = false;
            screenState = 10;
            break;

        case 30: // '\036'
            screenState = 10;
            break;

        case 10: // '\n'
            // Leaves this canvas: stops the music, starts a LoaderThread with code 23 when a game
            // is in progress or 22 otherwise, and shows the loading screen at step 2. The two
            // branches differ only in that code.
            midlet.state.screen = 2;
            if(midlet.game.inProgress)
            {
                setMusic(false);
                midlet.loader = new LoaderThread(midlet, 23);
                midlet.loader.start();
                midlet.loadingScreen.step = 2;
                midlet.display.setCurrent(midlet.loadingScreen);
                break;
            }
            setMusic(false);
            midlet.loader = new LoaderThread(midlet, 22);
            midlet.loader.start();
            midlet.loadingScreen.step = 2;
            midlet.display.setCurrent(midlet.loadingScreen);
            break;

        case 100: // 'd'
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            // Story text for state 100, eight lines to a page with 13 pixels between lines.
            drawPagedList(g, menuItems, 64, menuY, 8, 13, 0);
            break;

        case 21: // '\025'
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            // State 21 uses its own cursor, optionIndex, and a fixed layout (x 20, y 140, spacing
            // 30) instead of the menuX and menuY fields.
            drawMenuItems(g, 20, 140, 30, optionIndex, 20);
            break;

        case 15: // '\017'
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            midlet.font.setStyle(0);
            midlet.font.drawString(g, title, 64, titleY, 17, 1);
            drawPagedList(g, menuItems, 64, menuY, 8, menuSpacing, 0);
            break;

        case 13: // '\r'
        case 20: // '\024'
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            midlet.font.setStyle(0);
            midlet.font.drawString(g, title, 64, titleY, 17, 1);
            for(int i = 0; i < 5; i++)
            {
                // Five alternating stripes sit at listY + rowHeight*(i+1), so they start under
                // the header. With listY 20 and rowHeight 15 they start at 35, 50, 65, 80 and 95.
                if(i % 2 == 1)
                    g.setColor(62, 62, 62);
                else
                    g.setColor(42, 42, 42);
                g.fillRect(listX, listY + (rowHeight * i) + rowHeight, listWidth, rowHeight);
            }
            switch(screenState)
            {
            case 13: // '\r'
                g.setColor(0xffffff);
                g.fillRect(listX, listY, listWidth, rowHeight);
                g.setColor(0);
                // White header row, then a 2-pixel black divider a third of the way across (x 14 +
                // 33 = 47) running down all six rows (6 * 15 = 90 pixels).
                g.fillRect(listX + listWidth / 3, listY, 2, rowHeight * 6);
                for(int j = 0; j < rowLabels.length; j++)
                {
                    // Row 0 holds the column headings and is drawn in style 1. Labels are centred
                    // at x 14 + 16 = 30 and values at x 14 + 66 = 80, with text 5 pixels below
                    // each row's top.
                    if(j == 0)
                        midlet.font.setStyle(1);
                    else
                        midlet.font.setStyle(0);
                    midlet.font.drawString(g, rowLabels[j], listX + listWidth / 6, listY + (j * rowHeight) + rowTextOffset, 17, 1);
                    midlet.font.drawString(g, rowValues[j], listX + ((listWidth / 3) << 1), listY + (j * rowHeight) + rowTextOffset, 17, 1);
                }

                break;

            case 20: // '\024'
                // When rankLine is set it is written in capitals on the header row. The five
                // visible entries start at rowLabels[scrollOffset] and sit one row lower, on the
                // stripes.
                if(rankLine != null)
                {
                    midlet.font.setStyle(1);
                    midlet.font.drawString(g, rankLine.toUpperCase(), 64, listY + 5, 17, 1);
                    midlet.font.setStyle(0);
                    for(int k = 0; k < 5; k++)
                        midlet.font.drawString(g, rowLabels[k + scrollOffset], 64, (listY + (k * rowHeight)) + rowHeight + rowTextOffset, 17, 1);

                } else
                {
                    midlet.font.setStyle(0);
                    for(int l = 0; l < 5; l++)
                        midlet.font.drawString(g, rowLabels[l + scrollOffset], 64, (listY + (l * rowHeight)) + rowHeight + rowTextOffset, 17, 1);

                }
                midlet.font.setStyle(0);
                // Scroll hints at one spot: '{' when rows are hidden above, '}' when more remain
                // below.
                if(scrollOffset > 0)
                    midlet.font.drawString(g, "{", 64, listY + 95, 17, 1);
                if(scrollOffset < rowLabels.length - 5)
                    midlet.font.drawString(g, "}", 64, listY + 95, 17, 1);
                break;
            }
            break;

        case 14: // '\016'
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            // Text screens 14 and 40 draw menuItems as plain lines, the two key labels on the
            // bottom bar at y 113 and the title at titleY.
            for(int line = 0; line < menuItems.length; line++)
            {
                midlet.font.setStyle(0);
                midlet.font.drawString(g, menuItems[line], menuX, menuY + (line * menuSpacing), 20, 1);
            }
            midlet.font.setStyle(0);
            midlet.font.drawString(g, leftLabel, leftLabelX, 113, 17, 1);
            midlet.font.drawString(g, rightLabel, rightLabelX, 113, 20, 1);
            midlet.font.drawString(g, title, 64, titleY, 17, 1);
            break;

        case 40: // '('
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            for(int item = 0; item < menuItems.length; item++)
            {
                midlet.font.setStyle(0);
                midlet.font.drawString(g, menuItems[item], menuX, menuY + (item * menuSpacing), 20, 1);
            }
            midlet.font.setStyle(0);
            midlet.font.drawString(g, leftLabel, leftLabelX, 113, 17, 1);
            midlet.font.drawString(g, rightLabel, rightLabelX, 113, 20, 1);
            midlet.font.drawString(g, title, 64, titleY, 17, 1);
            break;

        case 41: // ')'
            Assets.drawImage(g, menuBackground, 0, 0, 20);
            // Result screen: win or lose picture at the top right, the score drawn with the digit
            // images over the frame, and the '#' label left out from level 21 on, as keyPressed
            // also ignores '#' there.
            if(midlet.game.lost)
                Assets.drawImage(g, loseImage, 103, 15, 24);
            else
                Assets.drawImage(g, winImage, 103, 15, 24);
            Assets.drawImage(g, scoreFrame, 69, 69, 3);
            Assets.drawNumber(g, scoreDigits, 40, 84, 20, 10, midlet.game.score, 5);
            midlet.font.setStyle(0);
            if(midlet.game.level < 21)
                midlet.font.drawString(g, leftLabel, leftLabelX, 108, 17, 1);
            midlet.font.drawString(g, rightLabel, rightLabelX, 108, 20, 1);
            break;
        }
    }

    /**
     * Starts the intro music at midlet.soundLevel.volume * 20, so steps 0 to 5 become
     * VolumeControl levels 0 to 100, or stops it. Any exception, including a NullPointerException
     * from a player that failed to load, is dropped.
     */
    private void setMusic(boolean flag)
    {
        try
        {
            if(flag)
            {
                introPlayer.start();
                musicVolume.setLevel(midlet.soundLevel.volume * 20);
            } else
            {
                introPlayer.stop();
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Movement and FIRE go through getGameAction; the soft keys, '#' and '*' go by raw code. Each
     * branch acts only in the states it lists and other states ignore the key.
     */
    public final void keyPressed(int i)
    {
        switch(getGameAction(i))
        {
        case UP:
        case KEY_NUM2:
            switch(screenState)
            {
            case 3: // '\003'
            case 4: // '\004'
                // Wraps from the first entry to the last: with the seven main menu entries, 0
                // becomes 0 + 6 = 6.
                selection = selection > 0 ? selection - 1 : selection + (menuItems.length - 1);
                break;

            case 11: // '\013'
            case 15: // '\017'
            case 100: // 'd'
                // pageIndex is only shifted here; drawPagedList clamps it to 1..pageCount on the
                // next paint.
                pageIndex--;
                break;

            case 20: // '\024'
                if(scrollOffset > 0)
                    scrollOffset--;
                break;

            case 21: // '\025'
                optionIndex = optionIndex > 0 ? optionIndex - 1 : optionIndex + (menuItems.length - 1);
                break;
            }
            break;

        case DOWN:
        case KEY_NUM8:
            switch(screenState)
            {
            case 3: // '\003'
            case 4: // '\004'
                selection = selection < menuItems.length - 1 ? selection + 1 : 0;
                break;

            case 11: // '\013'
            case 15: // '\017'
            case 100: // 'd'
                pageIndex++;
                break;

            case 20: // '\024'
                // Stops once the last five labels are in view; with 8 labels scrollOffset runs
                // from 0 to 3.
                if(scrollOffset < rowLabels.length - 5)
                    scrollOffset++;
                break;

            case 21: // '\025'
                optionIndex = optionIndex < menuItems.length - 1 ? optionIndex + 1 : 0;
                break;
            }
            break;

        case LEFT:
        case KEY_NUM4:
            switch(screenState)
            {
            case 3: // '\003'
                // Left and right change the volume only while entry 2 (Sound) is selected, kept
                // between 0 and 5.
                if(selection == 2)
                {
                    if(midlet.soundLevel.volume > 0)
                        midlet.soundLevel.volume--;
                }
                break;
            }
            break;

        case RIGHT:
        case KEY_NUM6:
            switch(screenState)
            {
            case 3: // '\003'
                if(selection == 2)
                {
                    if(midlet.soundLevel.volume < 5)
                        midlet.soundLevel.volume++;
                }
                break;
            }
            break;

        case FIRE:
        case KEY_NUM5:
            select();
            break;

        default:
            // soft keys, '#' and '*' are matched by their raw key codes
            switch(i)
            {
            case -7: 
            case KEY_POUND:
                switch(screenState)
                {
                case 40: // '('
                    // '#' on the submit prompt: if each of the five top scores is at least the
                    // game score, the main menu returns; otherwise the score form opens with
                    // submitOnline false. With top scores 500, 400, 300, 200, 100, a score of 100
                    // goes to the menu and 150 opens the form.
                    if(midlet.scores.topScores[0] >= midlet.game.score && midlet.scores.topScores[1] >= midlet.game.score && midlet.scores.topScores[2] >= midlet.game.score && midlet.scores.topScores[3] >= midlet.game.score && midlet.scores.topScores[4] >= midlet.game.score)
                    {
                        setScreen(3);
                        selection = 0;
                    } else
                    {
                        midlet.scoreForm.submitOnline = false;
                        midlet.display.setCurrent(midlet.scoreForm);
                    }
                    break;

                case 1: // '\001'
                    // '#' turns sound off and '*' below turns it on; either way the intro screen
                    // follows.
                    Assets.soundOn = false;
                    setScreen(2);
                    break;

                case 14: // '\016'
                    setScreen(3);
                    break;

                case 41: // ')'
                    // From level 21 on '#' does nothing here. Below it, a lost game starts
                    // LoaderThread code 22 and a won one code -100, then the loading screen is
                    // shown.
                    if(midlet.game.level < 21)
                    {
                        if(midlet.game.lost)
                            midlet.loader = new LoaderThread(midlet, 22);
                        else
                            midlet.loader = new LoaderThread(midlet, -100);
                        midlet.loader.start();
                        midlet.loadingScreen.step = 2;
                        midlet.display.setCurrent(midlet.loadingScreen);
                    }
                    break;
                }
                break;

            case -6: 
            case KEY_STAR:
                switch(screenState)
                {
                case 1: // '\001'
                    Assets.soundOn = true;
                    setScreen(2);
                    break;

                case 40: // '('
                    // '*' opens the same score form as '#', but with submitOnline true and with no
                    // top-score check.
                    midlet.scoreForm.submitOnline = true;
                    midlet.display.setCurrent(midlet.scoreForm);
                    break;

                case 14: // '\016'
                    midlet.loader = new LoaderThread(midlet, 20);
                    midlet.loader.start();
                    midlet.loadingScreen.step = 2;
                    midlet.display.setCurrent(midlet.loadingScreen);
                    break;

                case 41: // ')'
                    // '*' on the result screen calls finishGame before the submit prompt (state
                    // 40) is shown.
                    midlet.game.finishGame();
                    setScreen(40);
                    break;

                default:
                    // In every other state this soft key acts like FIRE.
                    select();
                    break;
                }
                break;
            }
            break;
        }
    }

    /**
     * All menu and result images load inside one try, so the first failure stops the sequence and
     * leaves the fields after it unchanged, with no report. unloadImages clears the same fields.
     */
    final void loadImages()
    {
        try
        {
            scoreDigits = new Image[10];
            volumeIcon0 = Assets.loadImage("/vol0.png");
            volumeIcon1 = Assets.loadImage("/vol1.png");
            menuBackground = Assets.loadImage("/menu.png");
            selectedButton = Assets.loadImage("/menuBtn1.png");
            normalButton = Assets.loadImage("/menuBtn2.png");
            loseImage = Assets.loadImage("/lose.png");
            winImage = Assets.loadImage("/win.png");
            scoreFrame = Assets.loadImage("/sc.png");
            // Digit images /sc/0.png to /sc/9.png, indexed by digit value and passed to
            // Assets.drawNumber.
            for(int i = 0; i < 10; i++)
                scoreDigits[i] = Assets.loadImage("/sc/" + i + ".png");

        }
        catch(Exception e) { }
    }

    /**
     * Drops the images loadImages set; the start-up images are released separately in paint's -3
     * case.
     */
    final void unloadImages()
    {
        volumeIcon0 = null;
        volumeIcon1 = null;
        menuBackground = null;
        selectedButton = null;
        normalButton = null;
        loseImage = null;
        winImage = null;
        scoreFrame = null;
        scoreDigits = null;
    }

    /**
     * Draws each menuItems entry on a button image, one every spacing pixels down from y. The
     * entry equal to selected gets selectedButton and style 0, the rest normalButton and style 1;
     * text sits 8 pixels right of and 5 below the button's corner.
     */
    private void drawMenuItems(Graphics g, int x, int y, int spacing, int selected, int anchor)
    {
        for(int item = 0; item < menuItems.length; item++)
            if(item == selected)
            {
                midlet.font.setStyle(0);
                Assets.drawImage(g, selectedButton, x, y + (item * spacing), 20);
                midlet.font.drawString(g, menuItems[item], x + 8, y + (item * spacing) + 5, 20, 1);
            } else
            {
                midlet.font.setStyle(1);
                Assets.drawImage(g, normalButton, x, y + (item * spacing), 20);
                midlet.font.drawString(g, menuItems[item], x + 8, y + (item * spacing) + 5, 20, 1);
            }

    }

    /**
     * Shows eight lines per page, centred at x 64, starting at y with lineHeight between lines,
     * and sets pageCount to lines.length / 8 rounded up. The 12-line story gives 12 / 8 + 1 = 2
     * pages; page 2 covers indices 8 to 15 but stops after 11.
     */
    private void drawPagedList(Graphics g, String[] lines, int x, int y, int pageSize, int lineHeight, int anchor)
    {
        if(lines.length % 8 == 0)
            pageCount = lines.length / 8;
        else
            pageCount = lines.length / 8 + 1;
        // pageIndex is not reset between screens, so this clamp is what keeps it within the
        // current list's pages.
        if(pageIndex < 1)
            pageIndex = 1;
        if(pageIndex > pageCount)
            pageIndex = pageCount;
        midlet.font.setStyle(0);
        for(int index = (pageIndex << 3) - 8; index < (pageIndex << 3); index++)
        {
            midlet.font.drawText(g, lines[index], 64, y + (index - (pageIndex << 3) + 8) * lineHeight, 17);
            // Setting index past the loop bound ends the loop after the last line, so a short
            // final page does not read beyond the array.
            if(index == lines.length - 1)
                index = 100;
        }

        // Page hints at y 116: '}' on the first of several pages, '{' on the last, and both on
        // pages in between.
        if(pageIndex == 1 && pageCount != 1)
            midlet.font.drawText(g, "}", 64, 116, 17);
        else
        if(pageIndex == pageCount && pageCount != 1)
            midlet.font.drawText(g, "{", 64, 116, 17);
        else
        if(pageCount > 1)
        {
            midlet.font.drawText(g, "}", 64, 116, 17);
            midlet.font.drawText(g, "{", 64, 116, 17);
        }
    }

    /**
     * Picks the next state from the current one and its cursor. Some cases assign screenState
     * directly, which skips setScreen's teardown and setup, and paint then carries out the move.
     */
    private void select()
    {
        switch(screenState)
        {
        case 2: // '\002'
            screenState = -3;
            selection = 0;
            break;

        case 3: // '\003'
            // Main menu entry n leads to state 10 + n: 11 starts LoaderThread code 11, 12 toggles
            // sound, 13 top scores, 14 global scorecard notice, 15 about, 16 exit. Entry 0 is
            // redirected to the story state inside setScreen.
            setScreen(10 + selection);
            break;

        case 4: // '\004'
            // The four-entry menu maps to states 30 to 33, which paint turns into continue, new
            // game, main menu or exit.
            screenState = 30 + selection;
            break;

        case 10: // '\n'
            break;

        case 11: // '\013'
            break;

        case 13: // '\r'
        case 15: // '\017'
        case 20: // '\024'
            setScreen(3);
            break;

        case 21: // '\025'
            midlet.loader = new LoaderThread(midlet, 22);
            midlet.loader.start();
            midlet.loadingScreen.step = 2;
            midlet.display.setCurrent(midlet.loadingScreen);
            break;

        case 100: // 'd'
            // Leaving the story goes to state 10, whose paint starts the loader.
            screenState = 10;
            break;
        }
    }

    /**
     * Works in two halves: the first switch resets the fields the current state set up, the second
     * fills in the fields for the new state. States without a case keep their fields. Some setups
     * act at once instead, such as 11 starting the loader and 12 flipping the sound flag.
     */
    final void setScreen(int newState)
    {
        switch(screenState)
        {
        case 0: // '\0'
            gaugeWidth = 0;
            gaugeHeight = 0;
            gaugeX = 0;
            gaugeY = 0;
            selection = 0;
            barFill = 0;
            break;

        case 1: // '\001'
            leftLabel = null;
            rightLabel = null;
            leftLabelX = 0;
            rightLabelX = 0;
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 100: // 'd'
            menuX = 0;
            menuY = 0;
            menuSpacing = 0;
            menuItems = null;
            break;

        case 11: // '\013'
            menuX = 0;
            menuY = 0;
            menuSpacing = 0;
            title = null;
            titleY = 0;
            rightLabel = null;
            rightLabelX = 24;
            menuItems = null;
            break;

        case 13: // '\r'
            listX = 0;
            listY = 0;
            rowHeight = 0;
            rowTextOffset = 0;
            listWidth = 0;
            title = null;
            titleY = 0;
            rightLabel = null;
            rightLabelX = 0;
            rowLabels = null;
            rowValues = null;
            break;

        case 14: // '\016'
            menuX = 0;
            menuY = 0;
            menuSpacing = 0;
            rightLabel = null;
            leftLabel = null;
            rightLabelX = 0;
            leftLabelX = 0;
            menuItems = null;
            break;

        case 15: // '\017'
            menuX = 0;
            menuY = 0;
            menuSpacing = 0;
            title = null;
            titleY = 0;
            rightLabel = null;
            rightLabelX = 0;
            menuItems = null;
            break;

        case 20: // '\024'
            listX = 0;
            listY = 0;
            rowHeight = 0;
            rowTextOffset = 0;
            listWidth = 0;
            title = null;
            titleY = 0;
            rightLabel = null;
            rightLabelX = 0;
            rowLabels = null;
            scrollOffset = 0;
            break;

        case 40: // '('
            menuX = 0;
            menuY = 0;
            menuSpacing = 0;
            rightLabel = null;
            leftLabel = null;
            rightLabelX = 0;
            leftLabelX = 0;
            menuItems = null;
            break;

        case 41: // ')'
            rightLabel = null;
            leftLabel = null;
            rightLabelX = 0;
            leftLabelX = 0;
            break;
        }
        // choosing the first main menu entry shows the story screen first
        if(selection == 0 && screenState == 3)
            screenState = 100;
        else
            screenState = newState;
        // 1000 forces the main menu, even over the story redirect above, and the menu setup below
        // then runs.
        if(newState == 1000)
            screenState = 3;
        switch(screenState)
        {
        case 0: // '\0'
            gaugeWidth = 100;
            gaugeHeight = 8;
            // Centres the gauge: (128 - 100) / 2 = 14.
            gaugeX = (128 - gaugeWidth) / 2;
            gaugeY = 116;
            return;

        case 1: // '\001'
            leftLabel = "Yes(*)";
            rightLabel = "(#)No";
            leftLabelX = 20;
            rightLabelX = 108;
            return;

        case 3: // '\003'
            menuX = 14;
            menuY = 10;
            menuSpacing = 15;
            menuItems = (new String[] {
                "Start Game", "Instructions", "Sound ON", "Top Score", "Global Scorecard", "About Examplesoft", "Exit"
            });
            // Entries 0 and 2 are relabelled each time the menu is set up, showing whether a game
            // is running and the current sound flag.
            if(midlet.game.inProgress)
                menuItems[0] = "Continue Game";
            else
                menuItems[0] = "Start Game";
            if(Assets.soundOn)
                menuItems[2] = "Sound ON";
            else
                menuItems[2] = "Sound OFF";
            return;

        case 4: // '\004'
            menuX = 11;
            menuY = 20;
            menuSpacing = 22;
            menuItems = (new String[] {
                "Continue Game", "New Game", "Main menu", "Exit"
            });
            return;

        case 11: // '\013'
            midlet.loader = new LoaderThread(midlet, 11);
            midlet.loader.start();
            midlet.loadingScreen.step = 2;
            midlet.display.setCurrent(midlet.loadingScreen);
            return;

        case 12: // '\f'
            // Flips the sound flag and returns to the main menu at once. selection is still 2, so
            // the story redirect does not fire and the menu is rebuilt with the new Sound label.
            if(Assets.soundOn)
                Assets.soundOn = false;
            else
                Assets.soundOn = true;
            setScreen(3);
            return;

        case 13: // '\r'
            listX = 14;
            listY = 20;
            rowHeight = 15;
            rowTextOffset = 5;
            listWidth = 100;
            title = "Top 10";
            titleY = 5;
            rightLabel = "";
            rightLabelX = 12;
            // Row 0 holds headings; rows 1 to 5 show topScores[0] to [4], read once here, so the
            // table keeps these values while it stays on screen.
            rowLabels = (new String[] {
                "Top", "1", "2", "3", "4", "5"
            });
            rowValues = (new String[] {
                "Score", String.valueOf(midlet.scores.topScores[0]), String.valueOf(midlet.scores.topScores[1]), String.valueOf(midlet.scores.topScores[2]), String.valueOf(midlet.scores.topScores[3]), String.valueOf(midlet.scores.topScores[4])
            });
            return;

        case 14: // '\016'
            menuX = 15;
            menuY = 20;
            menuSpacing = 15;
            rightLabel = "Continue(*)";
            leftLabel = "(#)Back";
            title = "Global Scorecard";
            titleY = 5;
            rightLabelX = 10;
            leftLabelX = 103;
            menuItems = (new String[] {
                "Retrieval of Global", "Scorecard will", "depend on carrier", "networks and ", "handset compatibility"
            });
            return;

        case 15: // '\017'
            menuX = 20;
            menuY = 20;
            menuSpacing = 13;
            title = "About Examplesoft";
            titleY = 5;
            rightLabel = "Menu(*)";
            rightLabelX = 12;
            menuItems = (new String[] {
                "Did you know that", "Fugu is a fatal ", "delicacy? Now", "experience the same", "heart pounding but", "yet deliciously", "prepared menu of", "games @ www.", "examplesoft.example.What", "r u waiting for?", "Get Hooked!"
            });
            return;

        // Only layout is set; rowLabels and rankLine keep their values, and paint reads five
        // rowLabels from scrollOffset, so rowLabels needs at least five entries before this state
        // is painted.
        case 20: // '\024'
            listX = 14;
            listY = 20;
            rowHeight = 15;
            rowTextOffset = 5;
            listWidth = 100;
            title = "Global Scorecard";
            titleY = 5;
            rightLabel = "";
            rightLabelX = 12;
            return;

        case 21: // '\025'
            return;

        // Submit prompt; '*' is labelled Yes and '#' No, matching keyPressed's handling of state
        // 40.
        case 40: // '('
            menuX = 20;
            menuY = 70;
            menuSpacing = 15;
            rightLabel = "Yes(*)";
            leftLabel = "(#)No";
            rightLabelX = 12;
            leftLabelX = 108;
            menuItems = (new String[] {
                "Submit your score to", "compete with gamers all", "round the globe.(This", "feature will depend on", "carrier networks and", "handset compatibility.)"
            });
            return;

        case 41: // ')'
            rightLabel = "Submit(*)";
            // The '#' label reads Replay after a loss and Next after a win, matching the loader
            // codes keyPressed starts for '#'.
            if(midlet.game.lost)
                leftLabel = "(#)Replay";
            else
                leftLabel = "(#)Next";
            rightLabelX = 12;
            leftLabelX = 98;
            return;

        case 100: // 'd'
            menuX = 10;
            menuY = 15;
            menuSpacing = 13;
            menuItems = (new String[] {
                "Hillbert is havin a", "mighty tough time", "getting them rice", "terraces harvested.", "If its not the blessed", "rain and lightening,its", "them darn frogs that", "are givin him a", "whuppin.So could y'all", "help Hillbert git his", "work done before he", "is plumb tuckered out."
            });
            return;
        }
    }

    private Fama midlet;
    /**
     * Static, so every instance and the rest of the package share one state value.
     */
    static int screenState;
    /**
     * Width in pixels of the black part of the loading gauge; 100 covers the whole bar.
     */
    int barFill;
    /**
     * Cursor into menuItems for states 3 and 4; setScreen also reads it for the story redirect.
     */
    private int selection;
    private int listX;
    private int listY;
    private int rowHeight;
    private int listWidth;
    /**
     * Index of the first of the five rowLabels shown in state 20.
     */
    private int scrollOffset;
    /**
     * Cursor for state 21, kept apart from selection.
     */
    private int optionIndex;
    /**
     * Header text for state 20; null leaves the header row empty.
     */
    String rankLine;
    private Image logoImage;
    private Image soundIcon;
    private Image introImage;
    private Image menuBackground;
    private Image selectedButton;
    private Image normalButton;
    private Image loseImage;
    private Image winImage;
    private Image scoreFrame;
    private Image volumeIcon0;
    private Image volumeIcon1;
    private Image scoreDigits[];
    Player introPlayer;
    Player levelUpPlayer;
    Player beepPlayer;
    private String menuItems[];
    /**
     * Row texts for states 13 and 20; setScreen(20) does not fill it.
     */
    String rowLabels[];
    private String rowValues[];
    int gaugeWidth;
    private int gaugeHeight;
    private int gaugeX;
    private int gaugeY;
    private int leftLabelX;
    private int rightLabelX;
    private int menuX;
    private int menuY;
    private int menuSpacing;
    private int titleY;
    private int rowTextOffset;
    private String leftLabel;
    private String rightLabel;
    private String title;
    private VolumeControl musicVolume;
    VolumeControl beepVolume;
    /**
     * 1-based page shown by drawPagedList; pageCount is recomputed from the list on each draw.
     */
    private int pageIndex;
    private int pageCount;
}
