/*
 * Abstract base for objects placed on a map. It keeps position, size, image or animation,
 * direction, and flags for drawing and collision, while subclasses supply collision blocks,
 * maximum size and painting. setPosition writes both the screen position and the Re copies, and
 * setarea builds a fixed 70 by 70 attack box around a point.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//地图中的物件
public abstract class MyLayer {
	public static final byte TYPE_IMG = 0;
	public static final byte TYPE_ANI = 1;
	
	//  物件所在层的类型
	public static final byte LAYERTYPE_ROLE = 1;// 正在移动的物体
	public static final byte LAYERTYPE_TREASURE = 2;// 钱和宝箱
	public static final byte LAYERTYPE_ROCK = 3;// 石头
	public static final byte LAYERTYPE_SWITCH = 4;// 开关层
	public static final byte LAYERTYPE_DOOR = 5;// 门
	public static final byte LAYERTYPE_CANDLE = 6;//蜡烛
	public static final byte LAYERTYPE_MOVFLOOR = 7;//可移动的地面不会造成边界碰撞
	public static final byte LAYERTYPE_THROW = 8;//抛物元素
	public static final byte LAYERTYPE_ANI=9;//动画
	public static final byte LAYERTYPE_RAIN=10;//雨点
	public static final byte LAYERTYPE_WALL=11;//假墙
	public static final byte LAYERTYPE_TREASUREBOX=12;//宝箱
	public static final byte LAYERTYPE_BATTLEBOX = 13; // 战斗宝箱
	// 人物方向
	public static final byte DIR_DOWN = 0;
	public static final byte DIR_UP = 1;
	public static final byte DIR_LEFT = 2;
	public static final byte DIR_RIGHT = 3;
	
	/**
	 * These values match the javax.microedition.lcdui.game.Sprite transform constants, so they can
	 * be passed straight to drawRegion.
	 */
	public static final byte TRANS_NONE = 0;
	public static final byte TRANS_ROT90 = 5;
	public static final byte TRANS_ROT180 = 3;
	public static final byte TRANS_ROT270 = 6;
	public static final byte TRANS_MIRROR_ROT180 = 1;
	public static final byte TRANS_MIRROR_ROT270 = 4;
	public static final byte TRANS_MIRROR_ROT90 = 7;
	public static final byte TRANS_MIRROR = 2;
	
	/**
	 * setPosition sets this together with yPosition, but it is kept as a separate field.
	 */
	public short ReyPosition;    //层的Y坐标
	public short RexPosition;    //层的X坐标
	public boolean fixtoscreen;//固定到屏幕
		
	public boolean deleted;//已删除不再绘制
	public boolean visible = true;//是否绘制
	public boolean checkCollison = true;//是否拥有物理特性
	boolean inSky; //是否在透明天空中
	public byte type; //类型
	public short xPosition; //屏幕中的X坐标
	public short yPosition; //屏幕中的Y坐标
	public Image roleImg;  //纹理图片
	public String name; //名字
	public String imgPath;//图片的路径
	public Animate ani; //动画
	
	public short width;// 宽
	public short height;// 高
	public short[] EnemyArea;//攻击区域
	public short id;//id
	public byte currentDirect;//当前朝向
	public byte layerType;
	// 人体角色上才有
	public short chatHeight; //高
	short noBodyAttackTimer; //身体无敌
	short noWeaponAttackTimer; //武器无敌
	
	public MyLayer()
	{
	}
	public MyLayer(int width, int height)
	{
		// Values outside the short range wrap when cast.
		this.width = (short)width;
		this.height = (short)height;
	}
	public abstract short[] getBlock(int direction);
	public void setarea(int x,int y){
		// Example: setarea(100, 80) gives {65, 45, 70, 70}, a box centred on the point.
		EnemyArea = new short[]{(short)(x-35),(short)(y-35),70,70};
	}
	public abstract short[] getMaxSize();
	public void setPosition(int x , int y){
		xPosition = (short)x;
		yPosition = (short)y;
		RexPosition=(short)x;
		ReyPosition=(short)y;
	}
	public abstract void paint(Graphics g);
	public abstract void paintBlock(Graphics g);
}
