/*
 * Static helpers shared by the game's screens: they draw framed boxes, nine-slice panels, scroll
 * bars, scrolling and marquee text and number images, parse delimited strings into arrays, produce
 * random numbers, and build pet and enemy data from bundled table files. Several fields are shared
 * state. The random generator and the cached images are created lazily on first use and dropped by
 * cleanImage, and the announcement scroller keeps its row, offset and timer here, so every
 * scroller on screen shares one position. Call initDisplayText before drawDisplayText, and
 * scrollNote_UpAndDown_renew before a new text starts scrolling. Many methods read GameData and
 * SceneCanvas.self.game directly, so they work only once a game scene exists.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MyTools {

    /**
     * Created by getRandInt on its first call and shared by every random helper in this class.
     */
    static Random rand;

    // 释放池中的所有图片和资源
    public static void releasePool() {
        // Clears pool category 1 and then category 0 before hinting a collection; the static image
        // fields below keep their references until cleanImage nulls them.
        Pool.clear(1);
        Pool.clear(0);
        System.gc();
    }


    // --- 公告滚动状态 ---
    public static byte startRow = 0;
    /**
     * Counts frames: while paused it measures the wait against stopTime, while scrolling it paces
     * the offset steps, and it returns to 0 after each finished row.
     */
    public static int timer = 0;
    /**
     * Pixel offset of the text within the current row; it grows by 6 until it reaches
     * Tools.FONT_ROW_SPACE.
     */
    public static byte noteoffY = 0;
    /**
     * True from the end of the pause until the current row has moved up by one full row spacing.
     */
    public static boolean isScrolling = false;
    public static String[] noteArr;


    /**
     * Image caches reused across draw calls: rollImage by drawRollArrow, jiao by drawInsideFrame,
     * imageBt by drawBtRect2 and ok_no by drawBackGround; cleanImage nulls all five except on a
     * few listed models.
     */
    static Image rollImage;
    static Image jiao;
    static Image imageBt;
    static Image rollImage1;
    static Image ok_no;

    // 在strSource中寻找在strFind，并用strReplace替换
    public static String replace(String strSource, String strFind, String strReplace) {

        // Each search resumes after the inserted text, so a replacement that contains strFind is
        // not expanded again: replace("aXb","X","XX") finds X at 1, builds "aXXb", resumes at 3
        // and stops with "aXXb".
        int startCheckIndex = 0;
        while (true) {
            int startIndex = strSource.indexOf(strFind, startCheckIndex);
            if (startIndex == -1) {
                break;
            }
            int strFindLength = strFind.length();
            String tempStr = strSource.substring(0, startIndex) + strReplace;
            tempStr += strSource.substring(startIndex + strFindLength, strSource.length());

            strSource = tempStr;
            // 从替换内容之后继续查找
            startCheckIndex = startIndex + strReplace.length();
        }
        return strSource;
    }

    /**
     * 画闪光框
     */
    public static void drawFlam(Graphics g, int x, int y, int width, int height) {
        // Five nested filled rectangles, each painted over the centre of the one before, leave
        // bands of 1, 1, 2 and 1 pixels around the interior, so the frame covers (width+10) by
        // (height+10) starting at (x-5, y-5).
        g.setColor(0x161416);
        g.fillRect(x - 5, y - 5, width + 10, height + 10);
        g.setColor(0xE8D6FE);
        g.fillRect(x - 4, y - 4, width + 8, height + 8);
        g.setColor(0xB980FF);
        g.fillRect(x - 3, y - 3, width + 6, height + 6);
        g.setColor(0x322246);
        g.fillRect(x - 1, y - 1, width + 2, height + 2);
        g.setColor(0x47365B);
        g.fillRect(x, y, width, height);
    }

    /**
     * 按宽高画九宫格框
     */
    public static void drawNine(Graphics g, Image image, Image imgJiu, int x, int y, int width, int height) {

        // With no skin given, the default block image is fetched from the pool; it is read as a 3
        // by 3 grid of equal cells.
        if (imgJiu == null) {
            imgJiu = Pool.getImageFromPool("/pic/block1.gf", 2);

        }
        int h = imgJiu.getHeight() / 3;
        int w = imgJiu.getWidth() / 3;
        // Row and column counts are floored divisions with a minimum of 3, so the drawn box is a
        // whole number of cells and never smaller than 3 by 3: with 8 pixel cells a width of 50
        // gives 6 columns, 48 pixels wide, and a width of 10 still draws 24.
        int renHanghNum = height / h;
        if (renHanghNum < 3) {
            renHanghNum = 3;
        }

        int renLienNum = width / w;
        if (renLienNum < 3) {
            renLienNum = 3;
        }
        // The first and last rows take the top and bottom strips of the skin and the first and
        // last columns take its left and right strips, so the corners land in place; every other
        // cell repeats the matching edge or centre piece.
        for (int renH = 0; renH < renHanghNum; renH++) {
            for (int renLien = 0; renLien < renLienNum; renLien++) {
                if (renH == 0) {              //上面三个位置
                    if (renLien == 0) {
                        g.drawRegion(imgJiu, 0, 0, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                    } else if (renLien == renLienNum - 1) {
                        g.drawRegion(imgJiu, 2 * w, 0, w, h, Sprite.TRANS_NONE, x + w * (renLienNum - 1), y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawRegion(imgJiu, w, 0, w, h, Sprite.TRANS_NONE, x + renLien * w, y, Graphics.TOP | Graphics.LEFT);
                    }

                } else if (renH == renHanghNum - 1) {              //下面三个位置
                    if (renLien == 0) {
                        g.drawRegion(imgJiu, 0, 2 * h, w, h, Sprite.TRANS_NONE, x, y + h * (renHanghNum - 1), Graphics.TOP | Graphics.LEFT);
                    } else if (renLien == renLienNum - 1) {
                        g.drawRegion(imgJiu, 2 * w, 2 * h, w, h, Sprite.TRANS_NONE, x + w * (renLienNum - 1), y + h * (renHanghNum - 1), Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawRegion(imgJiu, w, 2 * h, w, h, Sprite.TRANS_NONE, x + renLien * w, y + h * renH, Graphics.TOP | Graphics.LEFT);
                    }
                } else {              //中间部分的位置
                    if (renLien == 0) {
                        g.drawRegion(imgJiu, 0, h, w, h, Sprite.TRANS_NONE, x, y + renH * h, Graphics.TOP | Graphics.LEFT);
                    } else if (renLien == renLienNum - 1) {
                        g.drawRegion(imgJiu, 2 * w, h, w, h, Sprite.TRANS_NONE, x + w * (renLienNum - 1), y + renH * h, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawRegion(imgJiu, w, h, w, h, Sprite.TRANS_NONE, x + renLien * w, y + h * renH, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        if (image != null) {
            // Anchored at its bottom left, the image sits on the top edge, reaching 4 pixels
            // into the box.
            g.drawImage(image, x, y + 4, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * 判断字符串数组是否包含某个元素
     */
    public static boolean intArrContain(String[] strArr, String str) {
        // A null array gives false; a null element throws NullPointerException because equals is
        // called on the element, while a null str only fails to match.
        for (int i = 0; strArr != null && i < strArr.length; i++) {
            if (strArr[i].equals(str)) {
                return true;
            }
        }
        return false;
    }

    // 把 byte数组从小到大排序
    public static byte[] sortIntArr(byte[] intArray) {
        // Bubble sort in place in ascending order; after pass i the i+1 largest values sit at the
        // end, so the inner loop stops earlier each pass. The same array is returned, or null for
        // null input.
        if (intArray != null) {
            for (int i = 0; i < intArray.length; i++) {
                for (int j = 0; j < intArray.length - 1 - i; j++) {
                    if (intArray[j] > intArray[j + 1]) {
                        byte tem = intArray[j];
                        intArray[j] = intArray[j + 1];
                        intArray[j + 1] = tem;

                    }
                }
            }
            return intArray;
        }
        return null;
    }

    // 检测一个角色是否在你的战斗队伍中
    public static boolean checkTeamRoles(MySprite sprite) {
        boolean inTeam = false;
        // Matches by reference, not by id, and scans the whole team; GameData.teamRoles must not
        // be null.
        for (int i = 0; i < GameData.teamRoles.length; i++) {
            if (GameData.teamRoles[i] == sprite) {
                inTeam = true;
            }
        }
        return inTeam;
    }

    /**
     * One short array per input string, in input order; a null splitKey falls back to a comma, and
     * a null input returns null.
     */
    public static short[][] shortArrTo2(String[] str, String splitKey) {
        short[][] result = null;
        if (str != null) {
            result = new short[str.length][];
            for (int i = 0; str != null && i < str.length; i++) {
                if (splitKey != null) {
                    result[i] = Tools.splitStrToShortArr(str[i], splitKey);
                } else {
                    result[i] = Tools.splitStrToShortArr(str[i], ",");
                }
            }
        }
        return result;
    }


    /**
     * Same as shortArrTo2 but each row is parsed into bytes.
     */
    public static byte[][] byteArrTo2(String[] str, String splitKey) {
        byte[][] result = null;
        if (str != null) {
            result = new byte[str.length][];
            for (int i = 0; str != null && i < str.length; i++) {
                if (splitKey != null) {
                    result[i] = Tools.splitStrToByteArr(str[i], splitKey);
                } else {
                    result[i] = Tools.splitStrToByteArr(str[i], ",");
                }
            }
        }
        return result;
    }

    /**
     * Same as shortArrTo2 but each row stays as split strings.
     */
    public static String[][] stringArrTo2(String[] str, String splitKey) {
        String[][] result = null;
        if (str != null) {
            result = new String[str.length][];
            for (int i = 0; str != null && i < str.length; i++) {
                if (splitKey != null) {
                    result[i] = Tools.splitStr(str[i], splitKey);
                } else {
                    result[i] = Tools.splitStr(str[i], ",");
                }
            }
        }
        return result;
    }

    /**
     * 得到一个范围内的随机数
     */
    public static int getRandInt(int startInt, int number) {
        // Returns a value from startInt to startInt+number-1, so getRandInt(5,3) yields 5, 6 or 7;
        // a number of 0 makes the modulo throw ArithmeticException.
        if (rand == null) {
            rand = new Random();
        }
        return startInt + Math.abs(rand.nextInt()) % (number);
    }

    public static int getRandNum(int startInt, int endInt) {
        int tmp = 0;

        // Inclusive on both ends: getRandNum(2,4) calls getRandInt(2,3) for 2, 3 or 4. An empty or
        // single-value range returns startInt without drawing a random number.
        if (endInt <= startInt) {
            tmp = startInt;
        } else {
            tmp = getRandInt(startInt, endInt - startInt + 1);
        }

        return tmp;
    }

    // 希尔排序 从大到小
    public static void sort(short a[][], int position, int flg) {
        // Shell sort by the column at position, using compare; indices are shifted by one
        // internally (n is length+1 and each step reads a[j-1] and a[j-1+h]). The gap halves down
        // to 1, and that last pass is an insertion sort over the whole array, so with flg 0 rows
        // end with the largest value first and with other flg values the smallest first.
        int i, j, h, n = a.length + 1;
        short[] temp;
        for (h = n / 2; h > 0; h = h / 2) {
            for (i = h; i < n; i++) {
                j = i - h;
                while (j >= h) {
                    if (compare(a[j - 1], a[j - 1 + h], position, flg) > 0) {
                        temp = a[j - 1];
                        a[j - 1] = a[j - 1 + h];
                        a[j - 1 + h] = temp;
                        j = j - h;
                    } else {
                        j = 0;
                    }
                }
            }
        }

    }

    public static byte compare(short a[], short b[], int position, int flg) {
        // Yields 0 for equal values; with flg 0 a smaller a gives 1, which makes sort swap it
        // behind b, and any other flg reverses both signs. For values 3 and 7 with flg 0 the
        // result is 1.
        byte c = 0;
        if (a[position] < b[position]) {
            if (flg == 0) {
                c = 1;
            } else {
                c = -1;
            }
        } else if (a[position] > b[position]) {
            if (flg == 0) {
                c = -1;
            } else {
                c = 1;
            }
        }
        return c;// 这里规定分数较大的数“较小”。
    }

    /**
     * 得到在一个范围内的几个不同的随机数
     */
    public static int[] getRandIntArray(int startInt, int endInt, int num) {
        int[] returnInt = null;
        int[] candidates = null;
        // Draws num distinct values from startInt to endInt inclusive by removing each picked
        // candidate from the list; null when the range holds fewer than num values, and a num of 0
        // also returns null. For (1,5,3) the first pick is any of 1 to 5, the next is one of the
        // four left, and so on.
        if ((endInt - startInt + 1) >= num) {
            for (int i = 0; i < ((endInt - startInt + 1)); i++) {
                candidates = Tools.addToIntArr(candidates, startInt + i);
            }
            for (int j = 0; j < num; j++) {
                int pick = getRandInt(0, candidates.length);
                returnInt = Tools.addToIntArr(returnInt, candidates[pick]);
                candidates = Tools.removeOneFromIntArr(candidates, pick);
            }
        } else {
            return null;
        }
        return returnInt;
    }

    public static int getAnotherRand(int[] intArray, int frist) {
        // Removes frist first, so the pick is drawn uniformly by index from the entries that
        // remain.
        if (Tools.intArrContain(intArray, frist)) {
            intArray = Tools.removeNumberFromIntArr(intArray, frist);
        }
        return intArray[getRandNum(0, intArray.length - 1)];
    }

    //公告上下循环滚动
    public static void scrollNote_UpAndDown(Graphics g, String[] noteArr, int x, int y, int w, int stopTime, int maxRow, int color, int[] colorArray, boolean isCenter) {
        // Clips drawing to maxRow rows so that lines below the window and the line leaving the top
        // are hidden.
        g.setClip(x, y, w, Tools.FONT_ROW_SPACE * (maxRow));
        // 滚动处理
        if (maxRow < noteArr.length) {
            timer++;
            if (!isScrolling) {
                if (timer >= stopTime) {
                    isScrolling = true;
                }
            } else {
                if (timer % 3 == 0) {
                    noteoffY += 6;
                }
                if (noteoffY >= Tools.FONT_ROW_SPACE) {
                    isScrolling = false;
                    startRow++;
                    noteoffY = 0;
                    timer = 0;
                    // Wraps to the first line after the last one has scrolled away.
                    if (startRow == noteArr.length) {
                        startRow = 0;
                    }
                }
            }
        }
        // 渲染
        for (int i = startRow; i < noteArr.length; i++) {
            if (colorArray != null) {
                g.setColor(colorArray[i]);
            } else {
                g.setColor(color);
            }
            if (isCenter) {
                g.drawString(noteArr[i], x + w / 2, y + Tools.FONT_ROW_SPACE * (i - startRow) - noteoffY, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawString(noteArr[i], x, y + Tools.FONT_ROW_SPACE * (i - startRow) - noteoffY, Graphics.TOP | Graphics.LEFT);
            }
        }
        // 还原
        g.setColor(0xffffff);
        g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
    }

    //是否帮助上下循环滚动
    public static void scrollNote_UpAndDown_renew() {
        // Returns the shared scroller to its first line with a fresh pause; because the state is
        // static, every text that scrolls starts from wherever the last one stopped unless this is
        // called.
        startRow = 0;
        timer = 0;
        noteoffY = 0;
        isScrolling = false;
    }


    public static void updataPetGrowthData(PetData pet) {
    	// Reads the pet table file on every call and takes its tab-separated "petdata" and
    	// "stardata" sections.
    	String petFile =Tools.readUTFFile("/bin/petdata.bin");
    	String[][] petstdata = Tools.getStrLineArrEx2(petFile,"petdata","end",null,"\t");
    	String[][] starData = Tools.getStrLineArrEx2(petFile,"stardata","end",null,"\t");

    	if(petstdata != null){

    		// Pet ids are 1-based, so pet id 1 reads row 0.
    		int row =pet.id-1;
    	
    		// Columns 4 and 6 of the pet row hold a 1-based star row; that row's columns 1 and 3
    		// hold "min|max" ranges, and a random value from each goes into petStData[3] and
    		// petStData[6].
    		for(int i=0;i<2;i++){
    			
    			int starRow = Tools.str2int(petstdata[row][4+2*i])-1;
    			
    			int[] range = Tools.splitStrToIntArr(starData[starRow][1+2*i],"|");

    			pet.petStData[3+3*i] = MyTools.getRandNum(range[0], range[1]);
    		}	    
    		// Columns 8, 10 and 12 pick star rows whose columns 5, 7 and 9 give the ranges for
    		// petStData[8], [10] and [12]; for i=2 that is column 12, star column 9, slot 12.
    		for(int i=0;i<3;i++){
    			
    			
    			int starRow = Tools.str2int(petstdata[row][8+2*i])-1;
    			
    			int[] range = Tools.splitStrToIntArr(starData[starRow][5+2*i],"|");

    			pet.petStData[8+2*i] = MyTools.getRandNum(range[0], range[1]);
    	
    	}}
    }

    public static short[] getPetEvolAndLine(int id) {
        short[] shrArray = null;
        int tmpWhole = 0;
        int tmpMo = 0;
        int colorCount = 4;
        // Splits an id into a block of four: id 9 gives {3, 1}, meaning block 3 and slot 1.
        tmpWhole = id / colorCount;
        tmpMo = id % colorCount;
        shrArray = Tools.addToShortArr(shrArray, tmpWhole + 1); //id
        shrArray = Tools.addToShortArr(shrArray, tmpMo);// 颜色
        return shrArray;
    }

    public static int[][] loadPetColor(short petID) {
        int[][] tmpArr = null;
        int[] findColor = null;
        int[] toColor = null;

        // The colour table text is read once and cached in GameData for later calls.
        if (GameData.colorTable == null) {
            GameData.colorTable = Tools.readUTFFile("/bin/colorTable.bin");
        }
        // Rounds up, so ids 1 to 4 use group 1 and ids 5 to 8 use group 2; the group names the
        // "enemyN:" section of the table.
        int group;
        if (petID % 4 == 0) {
            group = petID / 4;
        } else {
            group = petID / 4 + 1;
        }
        String[][] colorData = Tools.getStrLineArrEx2(GameData.colorTable, ("enemy" + group + ":"), ("enemy" + group + "End"), null,
                ",");

        // Colour slot from 1 to 4, with multiples of 4 taking slot 4: id 7 gives group 2, slot 3,
        // and swaps row 0's colours for row 2's.
        int colorIndex = petID % 4;
        if (colorIndex == 0) {
            colorIndex = 4;
        }

        // 第一种颜色不需要换色
        if ((colorIndex != 1) && (colorData != null)) {
            findColor = new int[colorData[0].length];
            toColor = new int[colorData[0].length];
            for (int j = 0; j < colorData[0].length; j++) {
                findColor[j] = Tools.str2int(colorData[0][j]);
                toColor[j] = Tools.str2int(colorData[colorIndex - 1][j]);
            }
        }
        // The result is {source colours, replacement colours} at matching indices, or null when no
        // recolouring applies.
        if (findColor != null) {
            tmpArr = new int[2][];
            tmpArr[0] = findColor;
            tmpArr[1] = toColor;
        }
        return tmpArr;
    }

    public static Animate getOnePetAv(int peId, boolean isM) {
        Animate tmpAni = null;
        String enAniPath = null;
        boolean isChangeColor = false;
        int group;
        int colorCount = 4;

        // Uses the same rounded-up grouping as loadPetColor to choose the animation file, so ids 1
        // to 4 share /ft/1.av. Both branches set isChangeColor, so the branch taken below depends
        // only on whether a colour swap was found.
        if (peId % colorCount == 0) {
            group = peId / colorCount;
            enAniPath = "/ft/" + group + ".av";
            isChangeColor = true;
        } else {
            group = peId / colorCount + 1;
            enAniPath = "/ft/" + group + ".av";
            isChangeColor = true;
        }

        tmpAni = new Animate();
        tmpAni.hMirror = isM;

        int[][] petColors = MyTools.loadPetColor((short) (peId));
        if (petColors == null || !isChangeColor) {
            // The last readFile argument is 1 on the N7610 and N73 models and 0 on all others.
            if (Config.model.equals("N7610") || Config.model.equals("N73")) {
                tmpAni.readFile(enAniPath, 1);
            } else {
                tmpAni.readFile(enAniPath, 0);
            }
        } else {
            System.out.println("换色");
            if (Config.model.equals("N7610") || Config.model.equals("N73")) {
                tmpAni.readFile(enAniPath, null, null, null, petColors[0], petColors[1], 1);
            } else {
                tmpAni.readFile(enAniPath, null, null, null, petColors[0], petColors[1], 0);
                // On models outside this list, pool category 0 is cleared after a recoloured load.
                if (!Config.model.equals("N73") && !Config.model.equals("N7610") && !Config.model.equals("N5800")&& !Config.model.equals("E62")&& !Config.model.equals("W958C")) {
                    Pool.clear(0);
                }
            }
        }
        return tmpAni;
    }

    // 移除辅助函数
    public static String[][] removeOneFromStringArr(String[][] arr, int index) {
        // Shifts the later rows left over index, then copies all but the last slot into a new
        // array; a null or single-row input returns null whatever the index, and an index at or
        // past the end just drops the last row. The rows of the array passed in are also moved.
        if (arr != null && arr.length != 1) {
            for (int i = index; i < arr.length - 1; i++) {
                arr[i] = arr[i + 1];
            }
            String[][] tmp = new String[arr.length - 1][];
            System.arraycopy(arr, 0, tmp, 0, arr.length - 1);
            return tmp;
        } else {
            return null;
        }
    }

    public static String[][] addToStringArr2(String a[][], String[] b) {
        String tmp[][];
        // Always returns a new array one longer with b stored by reference as the last row.
        if (a == null) {
            tmp = new String[1][];
            tmp[0] = b;
        } else {
            tmp = new String[a.length + 1][];
            System.arraycopy(a, 0, tmp, 0, a.length);
            tmp[tmp.length - 1] = b;
        }
        return tmp;
    }

    // 返回数组中的最大值（不小于0），数组为null时返回-1
    public static int getInIntMaxNumber(int number[]) {
        // Because result starts at 0, an empty array or one holding only negative values returns
        // 0: {-3,-1} gives 0.
        int result = 0;
        if (number == null) {
            result = -1;
        } else {
            for (int i = 0; i < number.length; i++) {
                if (result <= number[i]) {
                    result = number[i];
                }
            }
        }
        return result;
    }


    public static void drawRollArrow(Graphics g, Image img, Image imge, int showX, int y, int high, final int rollItemTotal, final int showRow, int itemIndex) {
        // Draws a 3 pixel track and, only when there are more items than visible rows, a thumb
        // image fetched from the pool if none is given.
        rollImage = img;
        rollImage1 = imge;
        if (rollImage == null) {
            rollImage = Pool.getImageFromPool("/pic/arrow1.gf", 2);
        }

        g.setColor(0x42454A);
        g.fillRect(showX, y + 4, 3, high - 8);
        g.setColor(0x1A1E21);
        g.fillRect(showX + 1, y + 5, 1, high - 10);
        if (rollItemTotal > showRow) {
            // The thumb moves over high-12 pixels in proportion to itemIndex: with high 100, 10
            // items and 4 rows, index 3 lands at y+6+3*88/6 = y+50, and index 6 or more sits at
            // the bottom, y+94.
            int mHigh = high - 12;
            if (itemIndex < rollItemTotal - showRow) {
                g.drawImage(rollImage, showX + 1, y + 6 + itemIndex * mHigh / (rollItemTotal - showRow), Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(rollImage, showX + 1, y + high - 6, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    public static short[] getShortArrEx(String str, String startTag, String endTag, String splitKey, String name) {
        // Takes the text between the two tags, reads the named property from it and splits that
        // value into shorts.
        String filedata = Tools.getSubString(str, startTag, endTag);
        String tmpStr = Tools.getStrProperty(filedata, name);

        return MyTools.splitStrToShortArr(tmpStr, splitKey);
    }


    public static short[] splitStrToShortArr(String shtArrStr, String splitStr) {
        String[] tmpArr = null;
        short[] result = null;
        // Null or empty text gives null rather than an empty array.
        if (shtArrStr == null || shtArrStr.equals("")) {
            return null;
        }
        tmpArr = Tools.splitStr(shtArrStr, splitStr);
        result = null;
        if (tmpArr != null) {
            result = new short[tmpArr.length];
            for (int i = 0; i < tmpArr.length; i++) {
                result[i] = Tools.str2short(tmpArr[i]);
            }
        }
        return result;
    }

    /**
     * Marquee state: iTextX is the text's current left edge and iTextStep the pixels moved per
     * draw.
     */
    public static int iTextX, iTextStep;

    //获得截取地图
    public static int[] getScreenSnap(int sWidth, int sHeight, int mRGB) {
        // Paints the map's back layers, the sprite layer and the map's front layers into a
        // screen-sized image, then samples an sWidth by sHeight grid from a 144 by 144 window
        // around the lead role.
        int[] rgb = new int[sWidth * sHeight];
        Image snapImage = Image.createImage(Config.screenSize[0], Config.screenSize[1]);
        Graphics g = snapImage.getGraphics();
        g.setColor(mRGB);
        g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
        SceneCanvas.self.game.map.paintBackLayers(g, Game.sceneXOffset,
                SceneCanvas.self.game.mapYOffset + Game.sceneYOffset);
        SceneCanvas.self.game.spriteLayer.paint(g,
                Game.sceneXOffset,
                SceneCanvas.self.game.mapYOffset + Game.sceneYOffset);
        SceneCanvas.self.game.map.paintFrontLayers(g, Game.sceneXOffset,
                SceneCanvas.self.game.mapYOffset + Game.sceneYOffset);
        // Screen position of the lead role: world position plus scene offset, minus the window
        // origin.
        int roleX = (GameData.teamRoles[GameData.firstRoleIndex].xPosition + Game.sceneXOffset) -
                SceneCanvas.self.game.windowX;
        int roleY = (GameData.teamRoles[GameData.firstRoleIndex].yPosition + Game.sceneYOffset) -
                SceneCanvas.self.game.windowY;

        // Pixel step between samples, so 48 samples across give a step of 3.
        int pw = 144 / sWidth;
        int ph = 144 / sHeight;
        int tx = 0;
        int ty = 0;
        int ox = 144 / 2;
        int oy = 144 / 2;
        // Keeps the window inside the screen: on a 240 wide screen a role at x 200 has only 40
        // pixels to the right, so tx is 104 and the window spans 96 to 240; near the left edge tx
        // is the role's own x, otherwise the role is centred.
        if ((Config.screenSize[0] - roleX) < (144 / 2)) {
            tx = 144 - ((Config.screenSize[0] - roleX));
        } else if (roleX - ox < 0) {
            tx = roleX;
        } else {
            tx = ox;
        }
        if ((Config.screenSize[1] - roleY) < (144 / 2)) {
            ty = 144 - ((Config.screenSize[1] - roleY));
        } else if (roleY - oy < 0) {
            ty = roleY;
        } else {
            ty = oy;
        }
        for (int i = 0; i < sHeight; i++) {
            for (int j = 0; j < sWidth; j++) {
                // Reads one pixel from the middle of each step-sized cell into slot i*sWidth+j of
                // the result.
                snapImage.getRGB(rgb,
                        i * sWidth + j,
                        Config.screenSize[0],
                        (pw * j + (pw / 2) + roleX) - tx,
                        (ph * i + (ph / 2) + roleY) - ty,
                        1, 1);
            }
        }

        return rgb;
    }

    public static void initDisplayText() {

        // Starts the text just past the right edge, moving 2 pixels per draw.
        iTextX = Config.screenSize[0];
        iTextStep = 2;

    }

    public static void drawDisplayText(Graphics g, String strDisText, int x, int iTextY) {
        g.setColor(0x000000);
        g.drawString(strDisText, iTextX, iTextY, Graphics.LEFT | Graphics.TOP);
        // 文字移动
        iTextX -= iTextStep;

        // 文字移动完一遍
        if (iTextX < -Tools.myFont.stringWidth(strDisText)) {
            iTextX = Config.screenSize[0];
        }

    }

    public static void drawBackGround(Graphics g) {
        // Fills the whole screen without border or corners, which also releases the cached corner
        // image, then draws the two soft-key images.
        MyTools.drawInsideFrame(g, null, 0, 0, Config.screenSize[0], Config.screenSize[1], false, 0xD6BC8F, false);
        if (ok_no == null) {
            ok_no = Pool.getImageFromPool("/pic/D23.gf");
        }
        MyTools.drawRetAndAss(g, ok_no, "确定", "返回", 0, 0, Config.screenSize[0], Config.screenSize[1]);
    }

    public static void drawRetAndAss(Graphics g, Image img, String retStr, String assStr, int x, int y, int width, int high) {
        if (img != null) {
            // On the listed models the key images swap sides: clip 0 goes bottom-right and clip 1
            // bottom-left, the reverse of other models. The strings only decide whether each clip
            // is drawn; their text is not painted.
            if (Config.model.equals("E2") || Config.model.equals("E398") || Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("V8")) {
                if (retStr != null) {
                    Tools.drawClipImg(g, img, 29, 16, 0, x + width - 4, y + high - 4, Graphics.RIGHT | Graphics.BOTTOM, Sprite.TRANS_NONE);
                }
                if (assStr != null) {
                    Tools.drawClipImg(g, img, 29, 16, 1, x + 4, y + high - 4, Graphics.LEFT | Graphics.BOTTOM, Sprite.TRANS_NONE);
                }
            } else {
                if (retStr != null) {
                    Tools.drawClipImg(g, img, 29, 16, 0, x + 4, y + high - 4, Graphics.LEFT | Graphics.BOTTOM, Sprite.TRANS_NONE);
                }
                if (assStr != null) {
                    Tools.drawClipImg(g, img, 29, 16, 1, x + width - 4, y + high - 4, Graphics.RIGHT | Graphics.BOTTOM, Sprite.TRANS_NONE);
                }
            }

        }
    }

    public static short[][][] addToShortArr3(short[][][] a, short[][] b) {
        short tmp[][][];
        // Returns a new array one longer with b appended, or a one-row array when a is null.
        if (a == null) {
            tmp = new short[1][][];
            tmp[0] = b;
        } else {
            tmp = new short[a.length + 1][][];
            System.arraycopy(a, 0, tmp, 0, a.length);
            tmp[tmp.length - 1] = b;
        }
        return tmp;
    }

    public static int getIsBattlePets() {
        int count = 0;
        // Counts the current hero's pets that are both able to battle and taken; a null pet list
        // gives 0.
        for (int i = 0; GameData.myPet != null && i < GameData.myPet.length; i++) {
            if (GameData.myPet[i].whoMaster == GameData.heroId) {
                if (GameData.myPet[i].canBattle && GameData.myPet[i].isTaked) {
                    count++;
                }
            }
        }
        return count;
    }

    //切换主角id
    public static void changeHero(int id) {
        // Only prints the ids of visible sprites whose layer type is 1; it changes no state.
        for (int i = 0; i < SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
            if (SceneCanvas.self.game.spriteLayer.sprites[i] != null &&
                    SceneCanvas.self.game.spriteLayer.sprites[i].layerType == 1 &&
                    SceneCanvas.self.game.spriteLayer.sprites[i].visible) {

                System.out.println("==============" + SceneCanvas.self.game.spriteLayer.sprites[i].id);
            }
        }
        // Does nothing when id already leads the team.
        if (GameData.teamRoles[GameData.firstRoleIndex].id != id) {
            GameData.heroId = (short) id;
            GameData.updateRoleData(GameData.teamRoles);
            GameData.teamRoles[GameData.firstRoleIndex].ani = null;
            SceneCanvas.self.game.spriteLayer.removeSprite(GameData.teamRoles[GameData.firstRoleIndex]);
            SceneCanvas.self.game.spriteLayer.sortSprite();
            SceneCanvas.self.game.spriteLayer.clearDeleted();
            // Position and direction are read before teamRoles is reset so the new lead can be
            // placed where the old one stood.
            int xpos = GameData.teamRoles[GameData.firstRoleIndex].xPosition;
            int ypos = GameData.teamRoles[GameData.firstRoleIndex].yPosition;
            int direct = GameData.teamRoles[GameData.firstRoleIndex].currentDirect;

            MySprite tmpSprite = GameData.getSpriteById(id);

            // The team is rebuilt holding only the new hero sprite.
            GameData.teamRoles = null;
            GameData.teamIds = null;
            GameData.addTeamRole(tmpSprite);
            if (GameData.heroId < 4) {
                GameData.updateSprite(GameData.teamRoles[GameData.firstRoleIndex]);
            }
            GameData.teamRoles[GameData.firstRoleIndex].setPosition(xpos, ypos);
            GameData.teamRoles[GameData.firstRoleIndex].changeDirect(direct);

            SceneCanvas.self.game.spriteLayer.addSprite(GameData.teamRoles[GameData.firstRoleIndex]);
        }
    }

    public static void drawShowAlert(Graphics g, String tip, Image image, Image lagpicture, int screenWith, int screenHigh) {
        int offX = 0;
        int offY = 0;
        g.translate(-offX, -offY);
        //----------------------------画边框

        if (tip != null) {
            // The tip is wrapped to the screen width minus 40; a single line gets a centred frame
            // 20 pixels wider than the text.
            String[] strArry = Tools.splitStringByWidth(tip, screenWith - 40);
            int drawWith = Tools.myFont.stringWidth(tip) + 20;
            int drawHigh = Tools.FONT_ROW_SPACE + 15;
            int drawY = screenHigh / 3;
            int drawX = (screenWith - drawWith) / 2;
            // Several lines use a fixed frame from x 16, screen width minus 30 wide and row
            // spacing times lines plus 5 pixels per gap: three lines at spacing 16 give 48+20 = 68
            // pixels.
            if (strArry.length > 1) {

                drawX = 16;
                drawY = screenHigh / 3;
                drawWith = screenWith - 30;
                drawHigh = Tools.FONT_ROW_SPACE * strArry.length + (strArry.length + 1) * 5;
                drawFlam(g, drawX, drawY, drawWith, drawHigh);

                for (int i = 0; i < strArry.length; i++) {
                    g.setColor(0xffffff);
                    g.drawString(strArry[i], screenWith / 2, drawY + 8 + (Tools.FONT_ROW_SPACE + 1) * i, Graphics.HCENTER | Graphics.TOP);
                }
            } else {

                drawFlam(g, drawX, drawY, drawWith, drawHigh);
                g.setColor(0xffffff);
                g.drawString(strArry[0], screenWith / 2, drawY + 8, Graphics.HCENTER | Graphics.TOP);
            }

        }

    }


    public static void drawInsideFram(Graphics g, int x, int y, int width, int height) {
        // A dark rounded rectangle as shadow, a light rounded outline, then the fill inset by 2
        // pixels.
        g.setColor(0x151513);
        g.fillRoundRect(x - 1, y - 1, width + 3, height + 3, 8, 8);
        g.setColor(0xF4F3E1);
        g.drawRoundRect(x, y, width, height, 8, 8);
        g.setColor(0x67464D);
        g.fillRect(x + 2, y + 2, width - 3, height - 3);
    }

    /**
     * 画内部框
     *
     * @param g
     * @param img      框图片材质
     * @param x,y      起始坐标
     * @param width    画框的宽
     * @param high     画框的高
     * @param isDraw   是否画外框
     * @param dColor   如果为空 填充的颜色
     * @param isNeedTiao 是否要画框的四角
     */
    public static void drawInsideFrame(Graphics g, Image img, int x, int y, int width, int high, boolean isDraw, int dColor, boolean isNeedTiao) {

        // The corner image is loaded only while corners are wanted and is dropped otherwise, so
        // alternating calls fetch it from the pool again.
        if (isNeedTiao == false) { //不需要四角时释放角图片
            if (jiao != null) {
                jiao = null;
            }
        } else {
            if (jiao == null && isNeedTiao) {
                jiao = Pool.getImageFromPool("/pic/jiao.gf");
            }
        }
        // mWidth and mHigh are offsets of the last pixel, so the box runs from x to x+mWidth.
        int mHigh = high - 1;
        int mWidth = width - 1;
        if (isDraw) {
            g.setColor(0x59090A);
            g.drawRoundRect(x - 1, y - 1, mWidth + 2, mHigh + 2, 6, 6);
        }
        // Clips to the interior, 2 pixels in from each side, so tiles do not cover the border
        // lines.
        g.setClip(x + 2, y + 2, mWidth - 3, mHigh - 3);
        if (img != null) {

            // Tile count rounds up: a width offset of 99 with 20 pixel tiles gives 5 tiles, and
            // 100 also gives 5 because it divides evenly.
            short sNumx = (short) (mWidth / img.getWidth() + 1);
            short sNumy = (short) (mHigh / img.getHeight() + 1);
            if (mWidth % img.getWidth() == 0) {
                sNumx = (short) (mWidth / img.getWidth());
            }
            if (mHigh % img.getHeight() == 0) {
                sNumy = (short) (mHigh / img.getHeight());
            }

            for (int i = 0; i < sNumx; i++) {
                for (int j = 0; j < sNumy; j++) {
                    g.drawImage(img, x + img.getWidth() * i, y + img.getHeight() * j, Graphics.TOP | Graphics.LEFT);
                }
            }

        } else {
            g.setColor(dColor);
            g.fillRect(x + 2, y + 2, mWidth - 3, mHigh - 3);
        }
        g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);

        // 画三层边线
        if (jiao != null) {
            g.setColor(0xFBEAF9);
            g.fillRect(jiao.getWidth() / 2 + x, y, mWidth - jiao.getWidth() + 1, 1);
            g.fillRect(x, jiao.getHeight() / 2 + y, 1, mHigh - jiao.getHeight() + 1);
            g.fillRect(jiao.getWidth() / 2 + x, y + mHigh, mWidth - jiao.getWidth() + 1, 1);
            g.fillRect(x + mWidth, jiao.getHeight() / 2 + y, 1, mHigh - jiao.getHeight() + 1);
            //第2层背景
            g.setColor(0x595959);
            g.fillRect(jiao.getWidth() / 2 + x, y + 1, mWidth - jiao.getWidth() + 1, 1);
            g.fillRect(x + 1, jiao.getHeight() / 2 + y, 1, mHigh - jiao.getHeight() + 1);
            g.fillRect(jiao.getWidth() / 2 + x, y + mHigh - 1, mWidth - jiao.getWidth() + 1, 1);
            g.fillRect(x + mWidth - 1, jiao.getHeight() / 2 + y, 1, mHigh - jiao.getHeight() + 1);
            //第3层背景
            g.setColor(0xCDCDCD);
            g.fillRect(jiao.getWidth() / 2 + x, y + 2, mWidth - jiao.getWidth() + 1, 1);
            g.fillRect(x + 2, jiao.getHeight() / 2 + y, 1, mHigh - jiao.getHeight() + 1);
            g.fillRect(jiao.getWidth() / 2 + x, y + mHigh - 2, mWidth - jiao.getWidth() + 1, 1);
            g.fillRect(x + mWidth - 2, jiao.getHeight() / 2 + y, 1, mHigh - jiao.getHeight() + 1);

            ////////////画四个角
            g.drawRegion(jiao, 0, 0, 7, 7, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(jiao, 7, 0, 7, 7, Sprite.TRANS_NONE, x + mWidth + 1, y, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(jiao, 0, 7, 7, 7, Sprite.TRANS_NONE, x, y + mHigh + 1, Graphics.LEFT | Graphics.BOTTOM);
            g.drawRegion(jiao, 7, 7, 7, 7, Sprite.TRANS_NONE, x + mWidth + 1, y + mHigh + 1, Graphics.RIGHT | Graphics.BOTTOM);

        }

    }

    public static void drawRoundRect(Graphics g, int x, int y, int width, int high, int dColor, int baColor) {
        // Fill inset by 1, then a rounded outline over the full size.
        g.setColor(dColor);
        g.fillRect(x + 1, y + 1, width - 2, high - 2);
        g.setColor(baColor);
        g.drawRoundRect(x, y, width - 1, high - 1, 8, 8);
    }

    //清楚缓冲图像
    public static void cleanImage() {
        // On the listed models the images stay cached; on others they are released and reloaded on
        // next use. drawBtRect2 calls this before rebuilding imageBt, so a size change there also
        // drops the other cached images.
        if (!Config.model.equals("N73") && !Config.model.equals("N7610") && !Config.model.equals("N5800")&& !Config.model.equals("E62")&& !Config.model.equals("W958C")) {
            imageBt = null;
            rollImage = null;
            rollImage1 = null;
            jiao = null;
            ok_no = null;
        }
    }

    /**
     * 画背景框
     */
    public static void fillRect(Graphics g, int x, int y, int width, int high, int color) {
        g.setColor(color);
        g.fillRect(x, y, width, high);
    }

    /**
     * 画按钮框
     */
    public static void drawBtRect(Graphics g, int x, int y, int width, int high) {
        // A nine-slice panel drawn with the default pool skin and no title image.
        drawNine(g, null, null, x, y, width, high);
    }

    /**
     * 画按钮框
     */
    public static void drawBtRect2(Graphics g, int x, int y, int width, int high, int baColor, int dColor, int j, boolean isRect) {
        // Mode 1 draws four nested flat rectangles; any other mode draws a translucent image in
        // baColor.
        if (MyConfig.goodorbad == 1) {
            g.setColor(0x2D3A5D);
            g.fillRect(x, y, width, high);
            g.setColor(0x4074A6);
            g.fillRect(x + 1, y + 1, width - 2, high - 2);
            g.setColor(0x000417);
            g.fillRect(x + 2, y + 2, width - 4, high - 4);
            g.setColor(0x081D2F);
            g.fillRect(x + 3, y + 3, width - 6, high - 6);
        } else {
            // j is a percentage turned into alpha: 50 gives 50*255/100 = 127.
            int bf = j * 255 / 100;
            if (imageBt == null) {
                int[] color = getLeavenClarityImgData(width, high, baColor, bf);
                imageBt = Image.createRGBImage(color, width, high, true);
            } else {
                // Only width and height are compared, so a different colour or j at the same size
                // reuses the cached image.
                if (high != (imageBt.getHeight()) || width != (imageBt.getWidth())) {
                    cleanImage();
                    int[] color = getLeavenClarityImgData(width, high, baColor, bf);
                    imageBt = Image.createRGBImage(color, width, high, true);
                }
            }
            g.drawImage(imageBt, x, y, Graphics.TOP | Graphics.LEFT);
        }
        // Optional double outline: a dark one outside the area and a light one on its edge.
        if (isRect) {
            g.setColor(0x2E3235);
            g.drawRoundRect(x - 1, y - 1, width + 1, high + 1, 4, 4);
            g.setColor(0xBCC6C5);
            g.drawRoundRect(x, y, width - 1, high - 1, 4, 4);
        }
    }

    public static Image getImageRGB(int width, int high, int color, int i) {
        // Builds an image two pixels narrower and shorter than asked, with the same
        // percentage-to-alpha rule as drawBtRect2.
        int bf = i * 255 / 100;
        int[] d = getLeavenClarityImgData(width - 2, high - 2, color, bf);
        return Image.createRGBImage(d, width - 2, high - 2, true);

    }


    //透明度处理
    public static int[] getLeavenClarityImgData(int rectWith, int rectHigh, int color, int clarityValue) {
        // Alpha outside 0 to 255 returns null.
        if (clarityValue < 0 || clarityValue > 255) {
            return null;
        }
        int imgDataArr[] = new int[rectWith * rectHigh];
        int rColorCmpnt = getColorComponentValue(color, "R");
        int gColorCmpnt = getColorComponentValue(color, "G");
        int bColorCmpnt = getColorComponentValue(color, "B");

        for (int i = 0; i < imgDataArr.length; i++) {
            // Every pixel is alpha, red, green and blue packed into one ARGB int; colour 0x336699
            // at alpha 127 gives 0x7F336699.
            imgDataArr[i] = (clarityValue << 24) + (rColorCmpnt << 16) + (gColorCmpnt << 8) + bColorCmpnt;
        }
        return imgDataArr;
    }

    //得到RGB颜色对应的单个RGB值
    public static int getColorComponentValue(int color, String ComponenStr) {
        // Accepts upper or lower case r, g and b; any other name returns the colour unchanged.
        // 0x336699 with "G" gives 0x66.
        if ((ComponenStr.equals("R") || ComponenStr.equals("r"))) {
            color = (color & 0xff0000) >> 16;
        } else if ((ComponenStr.equals("G") || ComponenStr.equals("g"))) {
            color = (color & 0x00ff00) >> 8;
        } else if (ComponenStr.equals("B") || ComponenStr.equals("b")) {
            color = (color & 0x0000ff);
        }
        return color;
    }

    public static int[] getEnemyData(String[][] temData, String[][] starData, int index, int lineId, int typeId, int lv) {
        int[] resultStau = null;
        // Each type column of the row holds a 1-based star row; column typeId picks the "min|max"
        // range at star column typeId-3 and column typeId+1 the range at star column typeId-2.
        int[] secondRange = Tools.splitStrToIntArr(starData[Tools.str2int(temData[lineId][typeId]) - 1][typeId - 3], "|");
        int[] firstRange = Tools.splitStrToIntArr(starData[Tools.str2int(temData[lineId][typeId + 1]) - 1][typeId - 2], "|");
        // At level 1 the first value comes from GameData.initialPetUpData over the first range and
        // the second is a random draw from the second range.
        if (lv == 1) {
            resultStau = Tools.addToIntArr(null, (GameData.initialPetUpData(firstRange[0], firstRange[1], true)));
            resultStau = Tools.addToIntArr(resultStau, MyTools.getRandNum(secondRange[0], secondRange[1]));
        } else {
            // Above level 1 the first value is drawn from min up to min+max-z with z the midpoint:
            // range 10|20 gives z 15 and a value from 10 to 15. The second is that value times
            // lv-1 plus a draw from the second range, so lv 3 with 12 and range 5|8 gives 29 to
            // 32.
            int x = firstRange[0];
            int y = firstRange[1];
            int z = firstRange[1];
            z = (firstRange[0] + z) / 2;
            resultStau = Tools.addToIntArr(null, (getRandInt(x, y - z + 1)));    //宠物数据
            resultStau = Tools.addToIntArr(resultStau, (resultStau[0] * (lv - 1)) + MyTools.getRandNum(secondRange[0], secondRange[1]));
        }
        return resultStau;

    }

    public static void addSeChangeEvent(short x, short y, short sceneId) {
        Event spEvent = new Event();
        spEvent.name = "副本传送";
        // A 24 by 24 trigger area centred on (x, y) that fires automatically and repeatedly,
        // running a scene change to sceneId.
        spEvent.area = new short[]{(short) (x - 12), (short) (y - 12), 24, 24};
        spEvent.auto = true;
        spEvent.loop = true;
        spEvent.script = new String[][]{{"换场景", String.valueOf(sceneId), "1"}};
        // The event array grows by one each call, with the new event stored in the last slot.
        if (SceneCanvas.self.game.eventManager.events == null) {
            SceneCanvas.self.game.eventManager.events = new Event[1];
        } else {
            Event[] temp = new Event[SceneCanvas.self.game.eventManager.events.length + 1];
            System.arraycopy(SceneCanvas.self.game.eventManager.events, 0, temp, 0, SceneCanvas.self.game.eventManager.events.length);
            SceneCanvas.self.game.eventManager.events = temp;
        }
        SceneCanvas.self.game.eventManager.events[SceneCanvas.self.game.eventManager.events.length - 1] = spEvent;

        // The teleport animation is loaded and placed only once, so later calls keep the first
        // position.
        if (SceneCanvas.self.game.fubenAv == null) {
            SceneCanvas.self.game.fubenAv = new Animate();
            SceneCanvas.self.game.fubenAv.readFile("/map/pics/fazheng.av");
            SceneCanvas.self.game.fubenX = x;
            SceneCanvas.self.game.fubenY = y;
        }
    }

    /**
     * 播放一次特定的动画
     *
     * @param g     画笔
     * @param av    动画
     * @param x     播放位置x
     * @param y     播放位置y
     * @param isXun 是否循环播放
     * @param act   动作
     */
    public static void playOneAni(Graphics g, Animate av, int x, int y, boolean isXun, int act) {
        if (av != null) {
            av.setAct(act);
            av.xPosition = (short) (x);
            av.yPosition = (short) (y);
            // Without looping, the frame is set to 0 before each paint.
            if (!isXun) {
                av.setFrame(0);
            }
            av.paint(g);
            // Frames advance only on even thread steps, so the animation runs at half the thread
            // rate.
            if (SceneCanvas.self.threadStep % 2 == 0) {
                av.nextFrame(isXun);
            }
        }
    }

    /**
     * 画数字和前面的符号
     */
    public static void newDrawNumberImage(Graphics g, int number, int x, int y, Image image, int w1, int h1, int anchor) {
        // Zero and negative numbers are drawn without the extra sign; positive numbers get a sign
        // cut from x 143 of the digit image.
        if (number <= 0) {
            Tools.drawNumberImage(g, number, x, y, image, w1, h1, anchor);
        } else {
            int NumLenght = Tools.getNumberLength(number);
            Tools.drawNumberImage(g, number, x, y, image, w1, h1, anchor);
            // The sign sits just before the digits for each anchor: centred with 3 digits of width
            // 10 it goes at x-15-5 = x-20, left-anchored at x-10, right-anchored at x-30.
            if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                g.drawRegion(image,
                        143, 0, //符号在图片中的切图开始坐标
                        w1, h1, Sprite.TRANS_NONE,
                        x - NumLenght * w1 / 2 - (w1 / 2), y, anchor);
            } else if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
                g.drawRegion(image,
                        143, 0, //符号在图片中的切图开始坐标
                        w1, h1, Sprite.TRANS_NONE,
                        x - w1, y, anchor);
            } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                g.drawRegion(image,
                        143, 0, //符号在图片中的切图开始坐标
                        w1, h1, Sprite.TRANS_NONE,
                        x - NumLenght * w1, y, anchor);
            }
        }
    }

    public static void newDrawNumberImage(Graphics g, int number, int x, int y, Image image, int w1, int h1, int anchor, int type) {
        // With no digit image, plain text with a shadow is drawn in one of two colour pairs chosen
        // by type, always centred and bottom-anchored, whatever anchor is passed.
        if (image == null) {
            if (type == 1) {
                Tools.drawFontWithShadow(g, number + "", x, y, 0x245283, 0x8DFFFB, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                Tools.drawFontWithShadow(g, number + "", x, y, 0xFE8AAE, 0x862424, Graphics.HCENTER | Graphics.BOTTOM);
            }
        } else {
            // With an image this behaves like the eight-argument version.
            if (number <= 0) {
                Tools.drawNumberImage(g, number, x, y, image, w1, h1, anchor);
            } else {
                int NumLenght = Tools.getNumberLength(number);
                Tools.drawNumberImage(g, number, x, y, image, w1, h1, anchor);
                if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                    g.drawRegion(image,
                            143, 0, //符号在图片中的切图开始坐标
                            w1, h1, Sprite.TRANS_NONE,
                            x - NumLenght * w1 / 2 - (w1 / 2), y, anchor);
                } else if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
                    g.drawRegion(image,
                            143, 0, //符号在图片中的切图开始坐标
                            w1, h1, Sprite.TRANS_NONE,
                            x - w1, y, anchor);
                } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                    g.drawRegion(image,
                            143, 0, //符号在图片中的切图开始坐标
                            w1, h1, Sprite.TRANS_NONE,
                            x - NumLenght * w1, y, anchor);
                }
            }
        }
    }

    public static void drawdDoubleText(Graphics g, String str, int x, int y, int color, int anchor) {
        // Drawn twice one pixel apart to thicken the strokes.
        g.setColor(color);
        g.drawString(str, x, y, anchor);
        g.drawString(str, x + 1, y, anchor);
    }

    public static PetData[] getTakedUiPets() {
        PetData[] tmpPets = null;
        Vector vc = new Vector();
        // The current hero's taken pets; null rather than an empty array when none match.
        for (int i = 0; GameData.myPet != null && i < GameData.myPet.length; i++) {
            if (GameData.myPet[i].whoMaster == GameData.heroId && GameData.myPet[i].isTaked) {
                vc.addElement(GameData.myPet[i]);
            }
        }
        if (vc.size() > 0) {
            tmpPets = new PetData[vc.size()];
            vc.copyInto(tmpPets);
        }
        return tmpPets;
    }


    public static PetData[] getUiPets() {
        PetData[] tmpPets = null;
        Vector vc = new Vector();
        // Every pet of the current hero, taken or not; null when there are none.
        for (int i = 0; GameData.myPet != null && i < GameData.myPet.length; i++) {
            if (GameData.myPet[i].whoMaster == GameData.heroId) {
                vc.addElement(GameData.myPet[i]);
            }
        }
        if (vc.size() > 0) {
            tmpPets = new PetData[vc.size()];
            vc.copyInto(tmpPets);
        }
        return tmpPets;
    }


    public static PetData[] getBattleUiPets() {
        PetData[] tmpPets = null;
        Vector vc = new Vector();
        // Same filter as getTakedUiPets, written as nested tests.
        for (int i = 0; GameData.myPet != null && i < GameData.myPet.length; i++) {
            if (GameData.myPet[i].whoMaster == GameData.heroId) {
                if (GameData.myPet[i].isTaked) {
                    vc.addElement(GameData.myPet[i]);
                }
            }
        }
        if (vc.size() > 0) {
            tmpPets = new PetData[vc.size()];
            vc.copyInto(tmpPets);
        }
        return tmpPets;
    }


    public static short getOneItemNum(int id) {
        short num = 0;
        // Item rows are {id, count}; if an id appears twice the last row's count wins, and 0 is
        // returned when the id is absent or the list is null.
        for (int i = 0; GameData.teamItems != null && i < GameData.teamItems.length; i++) {
            if (GameData.teamItems[i][0] == id) {
                num = GameData.teamItems[i][1];
            }
        }
        return num;
    }
}
