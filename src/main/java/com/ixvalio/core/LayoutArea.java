/*
 * Models one rectangular area of a game screen, such as a board, a menu or a label, together with
 * the row of LayoutField slots inside it, each of which holds either an item or a line of text.
 * The caller configures the area with short comma-separated command strings. The update and create
 * methods parse these into position, state, display mode, colours, fields, items and click
 * actions, and the methods that change structure then call mParent.reinit(this) so the parent grid
 * can lay the area out again. Once the screen corners are set, createWorldModel turns the area and
 * its fields into GameonModel geometry in mWorld. fieldClicked and fieldClickNearest map a touch
 * point in space coordinates back to a field index and its click action. createWorldModel
 * dereferences mModel, so mModel must be assigned before it runs.
 */
package com.ixvalio.core;

import android.graphics.Color;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class LayoutArea {
	public static enum Opacity   {NONE,TRANSPARENT};
	public static enum BorderType  {NONE,ROUND,RECT};
	public static enum TextAlign {NONE,NORTH,SOUTH,WEST,EAST,NORTH_WEST,NORTH_EAST,SOUTH_WEST,SOUTH_EAST,CENTER};
	public static enum DrawType  {ALL,STATIC,DYNAMIC};
	
	public static enum Type  {NONE,PLAY_FIELD,DICE_FIELD,PLAYER_CURRENT,PLAYER_CARDPLAYING,CARD_DECK,MAINCARD,SCOREBOARD,MENU,GAMEMESSAGES,TEXT,LABEL,TABLE,BUTTON,LAYOUT, CARDS
		};

	public static enum State  {NONE,VISIBLE,HIDDEN,DISABLED,GRAYED};
	public static enum Layout  {NONE,HORIZONTAL,VERTICAL,NORTH_WEST,NORTH_EAST,SOUTH_WEST,SOUTH_EAST,DIAMOND,CIRCLE,SQUARE,NORTH_SOUTH,EAST_WEST,SOUTH_NORTH,WEST_EAST};
	public static enum Display {NONE,POPUP,DIALOG,HUD,SYSTEM};
	public static enum Effect {NONE,GLOWITEM,GRAYITEM,GLOWFIELD};
	
	
	/**
	 * mSize is used two ways: as the text size passed to LayoutField.setText, and as the number of
	 * click slots that updateOnclick allocates.
	 */
	public int mSize;
	public int mSizeW;
	public int mSizeH;
	public boolean mCloseOnclick;
	
	
	public LayoutField.FieldType mDefaultFieldType = LayoutField.FieldType.NONE;
	public static enum FieldItemType {ITEM,TEXT};
	/**
	 * Returned by getType when an item token has no "[i]" or "[t]" prefix.
	 */
	public FieldItemType mDefaultItemType = FieldItemType.TEXT;

	
	public LayoutGrid mParent;
	public String mText;
	public String mData;
	public String mID;
	/**
	 * A value of -1 means unset, and initScreenCords leaves the matching screen coordinate alone
	 * in that case.
	 */
	public int mX=-1;
	public int mY=-1;
	public int mW=-1;
	public int mH=-1;
	public int mZ=0;
	
	public Type mType = Type.NONE;
	public State mState = State.VISIBLE;
	public Opacity mOpacity = Opacity.NONE;
	
	/**
	 * Holds the owner for each field index; createFields and createWorldModel read it, and treat a
	 * missing entry as owner 0.
	 */
	public Vector<Integer> mOwner = new Vector<Integer>();
	public Layout mLayout = Layout.NONE;
	public Display mDisplay = Display.NONE;
	
	public GameonWorld.Location mLocation = GameonWorld.Location.WORLD;
	
	/**
	 * Indexed by field number; setField grows this list one slot at a time.
	 */
	public Vector<LayoutField> mItemFields = new Vector<LayoutField>();	
	public Vector<LayoutField> mMiscFields = new Vector<LayoutField>();
	public Vector<LayoutField> mRedrawFields = new Vector<LayoutField>();
	
	public int mZOrder = 0;
	public TextAlign mTAlign= TextAlign.CENTER;
	public BorderType mBorder= BorderType.NONE;
	public int mBorderWidth=0;
	
	
	/**
	 * These hold the area's corners in screen units; createWorldModel and fieldClicked convert
	 * them with GameonCS before use.
	 */
	protected float mScreenX=-1;
	protected float mScreenY=-1;
	protected float mScreenX2=-1;
	protected float mScreenY2=-1;
	protected float mScreenZ=0;
	
	public GameonWorld mWorld;
	/**
	 * A background plane is built only when this is non-null; a texture id below zero leaves that
	 * plane untextured.
	 */
	protected GLColor mColorBackground=null;
	protected int mColorBackground2=-1;//texture id
	
	/**
	 * Holds one action string per field index; fieldClickNearest skips a field whose slot is null,
	 * and fieldClicked returns null when the vector is empty.
	 */
	public Vector<String> mOnclick = new Vector<String>();

	
	Color mColorForeground2;
	Color mColorForeground;
	String mFont=null;

	GameonModel mModel;
	GameonModel mModelBack;
	
	
	/**
	 * The far corner is origin plus extent; for example mX=10 and mW=30 give mScreenX=10 and
	 * mScreenX2=40. The far corner is computed from mX even when mX is unset.
	 */
	public void initScreenCords(){
		if(mX!=-1){
			mScreenX=mX;
		}
		
		if(mY!=-1){
			mScreenY=mY;
		}

		if(mW!=-1){
			mScreenX2=mX+mW;
		}
		
		if(mH!=-1){
			mScreenY2=mY+mH;
		}
		mScreenZ=mZ;

	}
	
	public void initLayout(){
		initScreenCords();
	}
	
	/**
	 * Always returns null and places nothing.
	 */
	public LayoutItem placeFigure(String figID, int index, int userdata){
		LayoutItem figure=null;
	    if(figure==null){
	    	return null;
	    }
		if(index<mItemFields.size()){
			mItemFields.get(index).mItem=figure;
		}
		return figure;
	}
	
	/**
	 * Indices outside the field list are ignored.
	 */
	public void removeFigure(int index){
		if(index<0){
			return;
		}
		if((index>=0)&&(index<mItemFields.size())){
			mItemFields.get(index).removeFigure();
		}
	}
	
	public void moveArea(int newx, int newy){
		
	}

	public void updateData(String strData){
		
	}
	
	public void setDisplay(Display state, int t){
		mDisplay=state;
	}
	
	public void setText(String strData){
		mText=strData;
	}
	
	/**
	 * Out-of-range indices are ignored; both setItem flags are false here.
	 */
	public void fieldSetItem(int index, String strItem){
		if(index<0){
			return;
		}
		if((index>=0)&&(index<mItemFields.size())){
			mItemFields.get(index).setItem(strItem,false, false);
		}
	}
	
	/**
	 * Expects "mode" or "mode,extra", where extra is either the word closeonclick or an integer
	 * delay. For example, "popup,3000" gives POPUP with mDelayT=3000 and a fresh start time.
	 * Dialog and system modes reset the delay to 0. hud moves the area to the HUD location and
	 * does not touch the timers. An empty string throws on the first nextToken. An unknown mode
	 * leaves mDisplay as it was, but mCloseOnclick is still rewritten, and is reset to false
	 * whenever extra is missing.
	 */
	public void updateDisplay(String strData){
		long delayT=0;
		boolean closeonclick=false;
		StringTokenizer tok=new StringTokenizer(strData, ",");
        String str;
        
        str=tok.nextToken();
        if(tok.hasMoreTokens()){
        	String strd;
        	strd=tok.nextToken();
        	if(strd.equals("closeonclick")){
        		closeonclick=true;
        	} else {
            	delayT=Integer.parseInt(strd);
        	}
        }
        mCloseOnclick=closeonclick;
        
        if(str.equals("popup")){
        	mDisplay= Display.POPUP;
        	mStartT=System.currentTimeMillis();
        	mDelayT=delayT;
        } else
        if(str.equals("dialog")){
        	mDisplay= Display.DIALOG;
        	mStartT=System.currentTimeMillis();
        	mDelayT=0;
        } else        
        if(str.equals("system")){
        	mDisplay= Display.SYSTEM;
        	mStartT=System.currentTimeMillis();
        	mDelayT=0;
        } else
        if(str.equals("hud")){
        	mDisplay= Display.HUD;
        	mLocation=GameonWorld.Location.HUD;
        }
	}

	
	/**
	 * The start time is in epoch milliseconds and is stored alongside the delay; updateDisplay
	 * sets both.
	 */
	protected long mStartT;
	protected long mDelayT;

	
	public boolean onKey(int keyCode){
		return false;
	}
    
    /**
     * Scans from index 0, so on overlapping fields the lowest index wins; fieldClicked scans the
     * other way. Returns -1 when no field contains the point.
     */
    protected int findField(int x, int y){
    	for(int i=0;i<mItemFields.size();i++){
    		if(mItemFields.get(i).isInside(x, y)){
    			return i;
    		}
    	}    	
    	return -1;
    }
	
	/**
	 * Sets the text to empty strings rather than null, and empties each field without removing it
	 * from the list.
	 */
	public void clear(){
		mText="";
		mData="";
		for(int i=0;i<mItemFields.size();i++){
			mItemFields.get(i).clear();
		}
	}


	//params separated with comma ,
	public void updateEffect(String strData){
		Effect effect=Effect.NONE;
        int field;

		StringTokenizer tok=new StringTokenizer(strData, ",");
        String str;
        
        if(tok.hasMoreTokens()){
        	str=tok.nextToken();
        	
        	if(str.equals("glowitem")){
        		effect=Effect.GLOWITEM;
        	} else
            if(str.equals("grayitem")){
            	effect=Effect.GRAYITEM;
        	} else
        	if(str.equals("glowfield")){
        		effect=Effect.GLOWFIELD;
        	}
        }
        
        
        while(tok.hasMoreTokens()){
        	str=tok.nextToken();
        	field=Integer.parseInt(str);
        	updateFieldEffect(effect,field);
        }
	}
	
	
	/**
	 * Negative or too-large field numbers are ignored.
	 */
	private void updateFieldEffect(Effect effect, int field){
		if(field<0){
			return;
		}
		if((field>=0)&&(field<mItemFields.size())){
			mItemFields.get(field).setEffect(effect);
		}
	}
	
	public void updateBorder(BorderType border){
		
	}

	public void updateBorder(String strData){
		
	}

	
	public void updateFont(String strData){
		
		 StringTokenizer tok=new StringTokenizer(strData, ",");
	        String str;
	        while(tok.hasMoreTokens()){
	        	str=tok.nextToken();
	        	if((str.equals("medium"))||(str.equals("large"))||(str.equals("italic"))||(str.equals("bold"))){
		        	
		        }
	        }
	        
	        mFont=null;
	}
	
	
	public void updateForeground(String strData){
		
		 StringTokenizer tok=new StringTokenizer(strData, ",");
	        String str;
	        str=tok.nextToken();
	        if(str.equals("none")){
	        	mColorForeground=null;
	        } else {
	        	mColorForeground=null;
	        	
	        }


	        if(tok.hasMoreTokens()){
	 	        str=tok.nextToken();
		        	if(str.equals("none")){
			        	mColorForeground2=null;
			        } else {
			        	mColorForeground2=null;
			        	
			        }	
		       
		  } else {
			  	mColorForeground2=null;
		        
		  }

	}

	/**
	 * "none" clears only the colour; any texture id and an existing background model are left as
	 * they are. Otherwise the format is "colour[,texture]". A new texture is pushed into an
	 * existing background model at once, but a new colour only shows when createWorldModel builds
	 * the plane, which happens only while mModelBack is null.
	 */
	public void updateBackground(String strData){		
		if(strData.equals("none")){
			mColorBackground=null;
		} else {
	        StringTokenizer tok=new StringTokenizer(strData, ",");
	        String str;
	        if(tok.hasMoreElements()){
		        str=tok.nextToken();
	        	mColorBackground=ColorFactory.getColor(str);
	        }
	        
	        if(tok.hasMoreElements()){
	        	str=tok.nextToken();
	        	
	        	mColorBackground2=TextureFactory.getTexture(str);
		        	if(mModelBack!=null){
		        		mModelBack.mTextureID=mColorBackground2;
		        	}

	        }
		}
	}

	/**
	 * An unrecognised name leaves mLayout unchanged. The value is later handed to initLayout2 for
	 * text fields in createItem and createItems, so it should be set before items.
	 */
	public void updateLayout(String areaLayout){
		
		if(areaLayout.equals("hor")){
			mLayout= Layout.HORIZONTAL;
	     }  else
		if(areaLayout.equals("ver")){
			mLayout= Layout.VERTICAL;
	     } else	     
		if(areaLayout.equals("south-east")){
			mLayout= Layout.SOUTH_EAST;
	     } else
		if(areaLayout.equals("south-west")){
			mLayout= Layout.SOUTH_WEST;
	     } else	     		
		if(areaLayout.equals("north-east")){
			mLayout= Layout.NORTH_EAST;
	     } else
		if(areaLayout.equals("north-west")){
			mLayout= Layout.NORTH_WEST;
	     } else 
	     if(areaLayout.equals("circle")){
				mLayout= Layout.CIRCLE;
		     } else 
		 if(areaLayout.equals("square")){
				mLayout= Layout.SQUARE;
		     } else
		     
			 if(areaLayout.equals("diamond")){
					 mLayout= Layout.DIAMOND;
			     } else
			      if(areaLayout.equals("north-south")){
						mLayout= Layout.NORTH_SOUTH;
				     } else 
				 if(areaLayout.equals("east-west")){
						mLayout= Layout.EAST_WEST;
				     } else 
				     if(areaLayout.equals("south-north")){
							mLayout= Layout.SOUTH_NORTH;
					     } else 
					 if(areaLayout.equals("west-east")){
							mLayout= Layout.WEST_EAST;
					     }
				     
	}
	
	/**
	 * Maps x out of max onto the length w; for example x=3, max=12, w=6 gives 6*0.25 = 1.5. With
	 * max 0 the float division yields infinity or NaN instead of throwing.
	 */
	public float getX(int x, int max, float w){
		float divx;
		divx=(float)x/(float)max;
		float rx;
		rx=w*divx;		
		return rx;
	}
	
	public float getY(int y, int max, float h){
		float divx;
		divx=(float)y/(float)max;
		float ry;
		ry=h*divx;		
		return ry;
	}
	
	
	/**
	 * Computes w/x by scaling by 10000, dividing, and scaling back; for example w=6, x=4 gives
	 * 60000/4 = 15000, then 1.5. With x=0 the result is infinite.
	 */
	public float getDivX(int x, float w){
		float divx;
		divx=w*10000;
		divx=divx/x;
		return divx/(float)10000;
	}
	
	public float getDivY(int y, float h){
		float divy;
		divy=h*10000;
		divy=divy/y;
		return divy/(float)10000;
	}
	

	
	/**
	 * An unrecognised string keeps the current state, but that state is still pushed down to the
	 * models.
	 */
	public void updateState(String strState){
		if(strState.equals("visible")){
			mState= State.VISIBLE;
	     }  else
		if(strState.equals("hidden")){
			mState= State.HIDDEN;
	     } else	     
		if(strState.equals("disabled")){
			mState= State.DISABLED;
	     } else
		if(strState.equals("grayed")){
			mState= State.GRAYED;
	     }
		updateModelState(mState);
	}
	
	/**
	 * Pushes the state to the background model, when it exists, and to every field.
	 */
	void updateModelState(State state){
		if(mModelBack!=null){
			mModelBack.setState(state);
		}
		for(int i=0;i<mItemFields.size();i++){
			mItemFields.get(i).setState(state);
		}
	}
	
	/**
	 * Expects "x,y,w,h,z". Because all fields are dropped before reinit, any items and text must
	 * be sent again afterwards. mParent must be set before this is called.
	 */
	public void updateLocation(String strData){
		 StringTokenizer tok=new StringTokenizer(strData, ",");
		    
		    
		   //a bad number skips that value, missing values end parsing
		   try{
			  try{
				  mX=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }
		    
			  try{
				  mY=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }
		    
			  try{
				  mW=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }
		    
			  try{
				  mH=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }

			  try{
				  mZ=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }

		   } catch(NoSuchElementException e){	
		   }
		   
		   
		   if(mItemFields!=null){
			   mItemFields.clear();//remove prev data
		   }
		   mParent.reinit(this);
	}
	
	
	
	/**
	 * Expects "size,w,h"; missing or non-numeric values keep their previous contents, as in
	 * updateLocation.
	 */
	public void setSize(String strData){
		
		 StringTokenizer tok=new StringTokenizer(strData, ",");
		    
		   try{
			  try{
				  mSize=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }
		    
			  try{
				  mSizeW=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }
		    
			  try{
				  mSizeH=Integer.parseInt(tok.nextToken());
			  } catch(NumberFormatException e){	
			  }
		   } catch(NoSuchElementException e){	
		   }
	}
	
	
	/**
	 * Appends at most one field, so callers must pass i no larger than the current size.
	 * createItems and createFields keep this rule by counting up from 0. The new field's mID
	 * equals its position only under that rule.
	 */
	protected void setField(int i){
		if(i>=mItemFields.size()){	
			LayoutField fld;

			fld=new LayoutField(this);
			fld.mID=i;
			mItemFields.add(fld);
		}		
	}
	
	
	/**
	 * Drops everything up to and including the first ']'; for example "[i]king" becomes "king". A
	 * value with no ']' is returned whole.
	 */
	protected String getData(String val){
		 int index=val.indexOf(']');
		 if(index==-1){
			 return val;
		 }
		 String strData=val.substring(index+1);
		 return strData;
	}
	
	/**
	 * Reads only the second character, so "[i]..." gives ITEM and "[t]..." gives TEXT. The value
	 * must be non-empty, and one starting with '[' must be at least two characters long, or charAt
	 * throws.
	 */
	protected FieldItemType getType(String val){
		if(val.charAt(0)!='['){
			return mDefaultItemType;
		}
		
		  if(val.charAt(1)=='i'){
		     return FieldItemType.ITEM;
		  } else
		  if(val.charAt(1)=='t'){  
		     return FieldItemType.TEXT;
		  }
			return mDefaultItemType;
	 }
	
	
	
	/**
	 * Existing fields are not cleared first, so fields beyond the number of tokens keep their
	 * earlier contents.
	 */
	protected void updateItems(String strData){
		createItems(strData, false);
		mParent.reinit(this);
	}
	
	/**
	 * Expects "field,value". The value is a single token, so any comma inside it cuts it short.
	 * The field number must not exceed the current field count, as setField requires.
	 */
	public void updateItem(String strData, boolean showback){
		 StringTokenizer tok=new StringTokenizer(strData, ",");

		 int field=Integer.parseInt(tok.nextToken());

		
		 String val;
		 val=tok.nextToken();
		    
		 createItem(field,val, showback);   
			   
		 mParent.reinit(this);
	}
	
	
	/**
	 * An item is placed only when the field already has a positive screen width. Unlike
	 * createItems, the item id is not stored here, so createWorldModel will not place this item
	 * later. Text takes the area's current font, foreground colour and layout, so those must be
	 * updated first.
	 */
	public void createItem(int i, String val, boolean showback){
			FieldItemType type=FieldItemType.TEXT;
			String strData;
			type=getType(val);
		    strData=getData(val);
	
		    setField(i);
		    LayoutField fld=mItemFields.get(i);
		    
		    if(type==FieldItemType.ITEM){
			    if(fld.mScreenW>0){
			    	fld.setItem(strData, false, showback);
			    }
		    	fld.mText=null;
	    	} else
	    	if(type==FieldItemType.TEXT){

	      		fld.setText(strData,this.mSize);
	      		fld.mFont=mFont;
	      		fld.mColorFore=mColorForeground;
	      		fld.initLayout2(Type.LABEL, mLayout);
		    	fld.mItem=null;  
	        }
	}
	
	/*
	**[i/t]item,[i/t]item,....
	*/
	
	public void createItems(String strData, boolean doeffect){
		 StringTokenizer tok;
		 FieldItemType type=FieldItemType.TEXT;
		 int i=0;
		 
		 //有更新时 data是null 不清空 但不更新
		 if(strData==null){
			 return;
		 }
		 tok=new StringTokenizer(strData, ",");

		 while(tok.hasMoreTokens()){
			 
			 String val;
			 val=tok.nextToken();
			 
			 type=getType(val);
			 strData=getData(val);
			    
			    
			 setField(i);
			    
			 LayoutField fld=mItemFields.get(i++);
			   //if item
			 if(type==FieldItemType.ITEM){
			    if(fld.mScreenW>0){
			    	fld.setItem(strData,doeffect, false);
			    }
			    // The id is kept even when the field has no width yet, so that createWorldModel
			    // can place the item once the field is laid out.
			    fld.mItemID=strData;
			    fld.mText=null;
			    
			   } else
			   //if text
			   if(type==FieldItemType.TEXT){
				  fld.setText(strData,this.mSize);
		      	  fld.mFont=mFont;
		      	  fld.mColorFore=mColorForeground;
		      	  fld.initLayout2(Type.LABEL, mLayout);
				  fld.mItem=null;		      	  
			   }  
			    
	      } 	       
	}
	

	
	public void updateFields(String fields){
		createFields(fields);
		mParent.reinit(this);		
	}
	
	/**
	 * The first token is the field type, and up to six integers then overwrite the defaults in
	 * order; any further numbers are ignored. For example "play,2,3" gives x=2, y=3, repeats 1,
	 * deltas 0 and size 1. info must have room for six ints.
	 */
	protected String getFinfo(int[] info, String token){
		 int i=0;
		 StringTokenizer tok=new StringTokenizer(token, ",");
		 String type;
		 type=tok.nextToken();
		  
		 //try with default values
		 info[0]=0;//x
		 info[1]=0;//y
		 info[2]=1;//repeats
		 info[3]=0;//delta x
		 info[4]=0;//delta y
		 info[5]=1;//size
		 
		 
		 while((tok.hasMoreTokens())&&(i<6)){
			    
			   info[i++]=Integer.parseInt(tok.nextToken());
		 }
		  
		 return type;
	  }
	

	
	
	/*
	**format
	**fieldType,x,y,repeats,delta x,delta y,size
	*/
	public void createFields(String strData){
		 StringTokenizer tok;
		 String type=new String();//fieldtype
		 int fieldind=0;
		 int fieldc=0;
		 int[] fieldinfo=new int[6];
		 
		 int fx;
		 int fy;
		 int repeats;
		 int i;

		 //no fields
		 if(strData==null){
			 return;
		 }
		 tok=new StringTokenizer(strData, ";");

		 int sz=1;
		 //for each field
		 while(tok.hasMoreTokens()){
				String strf=tok.nextToken();
				
				type=getFinfo(fieldinfo, strf);
			    fx=fieldinfo[0];
			    fy=fieldinfo[1];
			    repeats=fieldinfo[2];
			    sz=fieldinfo[5];


				
			    for(i=0;i<repeats;i++){
			    	
				    setField(fieldind);
				    
				    LayoutField fld=mItemFields.get(fieldind++);
				    fld.mGridx=fx;
				    fld.mGridy=fy;
				    fld.mGridSz=sz;
				    
				    if(type.equals("empty")){
				    	fld.mFieldType= LayoutField.FieldType.EMPTY;
				    } else
					if(type.equals("play")){
				    	fld.mFieldType= LayoutField.FieldType.PLAY_FIELD;
				    } 
					else if(type.equals("button")){
				    	fld.mFieldType= LayoutField.FieldType.BUTTON;
				    }

					else if(type.equals("start")){
				    	fld.mFieldType= LayoutField.FieldType.PLAYER_START;
				    } else
					if(type.equals("end")){
				    	fld.mFieldType= LayoutField.FieldType.PLAYER_END;
				    }
					else if(type.equals("chessrowblack")){
						// Counts within the group: chessrowblack starts white at i=0, and
						// chessrowwhite starts black.
						if(i%2==1){
							fld.mFieldType= LayoutField.FieldType.CHESS_BLACK;
						} else {
				    		fld.mFieldType= LayoutField.FieldType.CHESS_WHITE;							
						}	
					} else
						
					if(type.equals("chessrowwhite")){
						if(i%2==0){
							fld.mFieldType= LayoutField.FieldType.CHESS_BLACK;
						} else {
				    		fld.mFieldType= LayoutField.FieldType.CHESS_WHITE;							
						}
					}

				     
	
				    // fieldc matches fieldind, so a field's mID and owner lookup use its position
				    // in the whole list.
				    fld.mID=fieldc;
				    if(fieldc<mOwner.size()){
				    	fld.mOwner=mOwner.get(fieldc);
				    }	
				    else {
				    	fld.mOwner=0;
				    }
				    fieldc++;
				    
				    fx+=fieldinfo[3];
				    fy+=fieldinfo[4];

				    fld.initLayout2(Type.LABEL, LayoutArea.Layout.NONE);
			    }
	      } 	       
	}
	/**
	 * Returns null past the end; the index must not be negative.
	 */
	LayoutItem getItem(int i){
		if(i<mItemFields.size()){
			return mItemFields.get(i).mItem;
		} else {
			return null;
		}
	}
	
	//places an existing item
	void placeFigure(int i, LayoutItem item){
		if(i<mItemFields.size()){
			LayoutField f=mItemFields.get(i);
			f.setItem(item);
		}
	}
	
	/**
	 * Expects pairs of "action,index", or index "*", which copies the action into every slot and
	 * stops parsing. The slot count is mSize, or 1 when mSize is 0. For example, with mSize=3,
	 * "roll,0,pick,2" gives [roll, null, pick]. Indices at or above the slot count are dropped.
	 * Empty data still leaves the resized, all-null slots in place.
	 */
	void updateOnclick(String data){
	       int index;
	       StringTokenizer tok;
	       String val;
	       String strind;
	       int len;
	       int j;

	       mOnclick.clear();
	       if(mSize==0){
	    	   mOnclick.setSize(1);
	       } else if(mOnclick.size()<mSize){
	    	   mOnclick.setSize(mSize);
	       }
	       		

	       tok=new StringTokenizer(data,",");

	       len=mOnclick.size();

	       if(data.length()==0){
	    	   return;
	       }


	       while(tok.hasMoreTokens()){
	    	   val=tok.nextToken();	    	   	
	    	   strind=tok.nextToken();	    	   	
	    	   if(strind.equals("*")){
	    		   for(j=0;j<len;j++){
	    			   mOnclick.set(j, val);
	    		   }
	    		   break;
	    	   }
	    	   index=Integer.parseInt(strind);	    
	    	   if(index<mOnclick.size()){
		    	   mOnclick.set(index, val);	    		   
	    	   } 
	       }	    	   
}

	/**
	 * Does the same as updateItems, except that placed items get the effect flag.
	 */
	public void updateItemsA(String strData){
		createItems(strData, true);
		mParent.reinit(this);
	}
	
	/**
	 * The field supplies the position, and item's model ref supplies scale and rotation, so item
	 * must be non-null. Out-of-range indices leave pos untouched.
	 */
	public void getModelRef(int index, GameonModelRef pos, LayoutItem item){
		if((index<0)||(index>=mItemFields.size())){
			return;
		}
		LayoutField f=mItemFields.get(index);
		f.getLoc(pos);
		//scale and rotation from item
		pos.setScale(item.mModelRef);
		pos.setRotation(item.mModelRef);
	}
	
	//returns null if not found
    public AreaIndexPair fieldClickNearest(float x, float y){
    	float dist;
    	float mindist=1000000;
    	int minind=-1;
		  AreaIndexPair pair=null;

    	for(int i=0;i<mItemFields.size();i++){
    		if((i<mOnclick.size())&&(mOnclick.get(i)!=null)){
    			dist=mItemFields.get(i).distance(x, y);
    			if(dist<mindist){
    				mindist=dist;
    				minind=i;
    			}	
    		}
    	}
    	
    	if(minind>=0){
			  pair=new AreaIndexPair();
			  pair.mArea=mID;
			  pair.mOnclick=mOnclick.get(minind);
			  pair.mIndex=minind;
			  pair.mDist=mindist;
    	}    	
    	return pair;
    }
	
	/**
	 * The background plane is created once and later calls reuse it. Each field plane is inset 0.1
	 * at its origin and 0.2 from its far edge; for example x=1, w=2 gives a span from 1.1 to 2.8.
	 * Field types not listed in the switch get no plane, and their mScreenZ is left unchanged.
	 * Stored item ids are placed here, and the state is reapplied so the new models match mState.
	 */
	public void createWorldModel(){
		if((mModelBack==null)&&(mColorBackground!=null)){
			mModelBack=new GameonModel();
			float x=GameonCS.x2space(mScreenX);
			float y=GameonCS.y2space(mScreenY);
			float x2=GameonCS.x2space(mScreenX2);
			float y2=GameonCS.y2space(mScreenY2);
			mModelBack.createPlane(x,y,-0.0f+mScreenZ,x2,y2,0.0f+mScreenZ, mColorBackground);
			if(mColorBackground2>=0){
				mModelBack.mTextureID=mColorBackground2;
			}
			   mModelBack.mLoc=mLocation;
			   mModelBack.mEnabled=true;
			 mWorld.add(mModelBack);
			
		} 
		
	    GameonModel m=mModel;
	  
	    for(int i=0;i<mItemFields.size();i++){
	    	LayoutField f=mItemFields.get(i);
	    	float x=GameonCS.x2space(f.mScreenX);
			float y=GameonCS.y2space(f.mScreenY);
			float w=GameonCS.w2space(f.mScreenW);
			float h=GameonCS.h2space(f.mScreenH);
			int owner=0;
	    	if(i<mOwner.size()){
	    		owner=mOwner.get(i);
	    	}
	    	
	    	switch(f.mFieldType){
			case PLAY_FIELD:
				m.createPlane2(x+0.1f,y+0.1f,0.5f,x+w-0.2f,y+h-0.2f, 0.5f, ColorFactory.getPlayerColor(owner));
				f.mScreenZ=0.5f;
				break;

			
			case EMPTY:
				f.mScreenZ=0.5f;
				break;

			case PLAYER_START:
				m.createPlane2(x+0.1f,y+0.1f,-1.0f,x+w-0.2f,y+h-0.2f, 0.5f, ColorFactory.getPlayerColor(owner));
				f.mScreenZ=0.5f;
				break;
			
			case PLAYER_END:
				m.createPlane3(x+0.1f,y+0.1f,-1.0f,x+w-0.2f,y+h-0.2f, 0.5f, ColorFactory.getPlayerColor(owner));
				f.mScreenZ=0.5f;
				break;
			}
	    	
		    if(f.mItemID!=null){
		    	f.setItem(f.mItemID,false, false);
		    	
		    }  
	    	
	    	
	    }
	    m.mEnabled=true;
	    
	    updateModelState(mState);

	}
	
	//returns null if not found
	public AreaIndexPair fieldClicked(float x, float y){
		float x1,y1,x2,y2;
		AreaIndexPair pair=null;
		
		if((mState==State.HIDDEN)||(mState==State.DISABLED)||(mOnclick.size()==0)){
			return null;
		}
		
		x1=GameonCS.x2space(mScreenX);
		y1=GameonCS.y2space(mScreenY);
		x2=GameonCS.x2space(mScreenX2);
		y2=GameonCS.y2space(mScreenY2);
		
		Log.d("model", " "+x+" "+y +" - "+x1+" "+x2+" "+  y1+" "+y2 );
		if((x<x1)||(x>x2)||(y<y1)||(y>y2)){
			return null;
		}
	    if((mItemFields.size()==0)&&((x>=x1)&&(x<=x2)&&(y>=y1)&&(y<=y2))){
			  pair=new AreaIndexPair();
			  pair.mArea=mID;
			  pair.mOnclick=mOnclick.get(0);
			  pair.mIndex=0;
			  return pair;
	    }
	    
		for(int i=mItemFields.size()-1;i>=0;i--){
			Log.d("model", " check "+i);
			if(mItemFields.get(i).isInside(x,y)){
				if(i<mOnclick.size()){
					  pair=new AreaIndexPair();
					  pair.mArea=mID;
					  pair.mOnclick=mOnclick.get(i);
					  pair.mIndex=i;
					  return pair;
				}
			}
		}
		return null;
	}
	
	/**
	 * Expects "indexes|animdata". The animdata part is parsed first, so malformed animdata throws
	 * before anything is removed. Each listed index must exist, and only fields that hold an item
	 * are touched.
	 */
	public void itemsRemoveAnim(String strData){
		 
   	 	 StringTokenizer tok=new StringTokenizer(strData,"|");
   	 	 String indexes=tok.nextToken();
   	 	 String animdata=tok.nextToken();
   	 	 

		 tok=new StringTokenizer(animdata, ",");

		 tok.nextToken();
		 Integer.parseInt(tok.nextToken());
		 
		 
		 tok=new StringTokenizer(indexes, ",");
		 int i;
		 LayoutField f;
		 while(tok.hasMoreTokens()){
			 
			 i=Integer.parseInt(tok.nextToken());
			 f=mItemFields.get(i);
			 if(f.mItem!=null){
				 f.removeFigure();
			 }
		}
		
	}
	
	/**
	 * Expects "type,delay". Applies to every field that holds an item; an unknown type does
	 * nothing.
	 */
	public void itemsAnim(String strData){
		 StringTokenizer tok=new StringTokenizer(strData, ",");
		 String movetype=tok.nextToken();
		 int delay=Integer.parseInt(tok.nextToken());
		 LayoutItem item;
		 
		 for(int i=0;i<mItemFields.size();i++){
			 item=mItemFields.get(i).mItem;
			 if(item!=null){
				if(movetype.equals("jumps")){
					item.createAnimJumps(delay, 3.7f);
				} else if(movetype.equals("spawn")){
					item.createAnimSpawn(delay);
				} else if(movetype.equals("away")){
					item.createAnimAway2(delay);
				}
			 }
		 }
		
	}	
	
	
	
	/**
	 * strData is "type,delay[,repeat]", and repeat defaults to 1 and is used only by the
	 * rotations. "none" and "end" are tested separately from the other types, but they cannot both
	 * match. Each index must exist in the field list.
	 */
	public void itemAnim(String indexes, String strData){
		 StringTokenizer tok=new StringTokenizer(strData, ",");
		 String movetype=tok.nextToken();
		 int delay=Integer.parseInt(tok.nextToken());
		 LayoutItem item;
		 int i;
		 int repeat=1;
		 if(tok.hasMoreTokens()){
			 repeat=Integer.parseInt(tok.nextToken());
		 }
		 
		 tok=new StringTokenizer(indexes, ",");

		 while(tok.hasMoreTokens()){
			 
			 i=Integer.parseInt(tok.nextToken());
			 
			 item=mItemFields.get(i).mItem;
			 if(item!=null){
	 			if(movetype.equals("jumps")){
					 item.createAnimJumps(delay, 3.7f);	
				 } else
	 			if(movetype.equals("rotx")){
	 				item.createAnimRot(delay, repeat,1,0,0);
	 			} else
	 			if(movetype.equals("roty")){
	 				item.createAnimRot(delay, repeat,0,1,0);
	 			} else
	 			if(movetype.equals("rotz")){
	 				item.createAnimRot(delay, repeat,0,0,1);	
				 } 
	 			if(movetype.equals("none")){
					 item.clearAnim();
	 			} else
	 			if(movetype.equals("end")){
					 item.endAnim();
			     }
			 }
		}
	}
	
	/**
	 * Expects "type,delay". The effect is anchored to field 0 and is skipped when the area has no
	 * fields.
	 */
	public void playEffect(GameonWorld.Location loc, String strData){
		if(mItemFields.size()!=0){
			 StringTokenizer tok=new StringTokenizer(strData, ",");
			 String type=tok.nextToken();
			 int delay=Integer.parseInt(tok.nextToken());

			 EffectsFactory.add(loc,type,delay,mItemFields.get(0));
		}
	}
}
