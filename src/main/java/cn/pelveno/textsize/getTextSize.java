/*
 * Maps a display density to three integer text sizes: body text, titles, and title text, which is
 * the body size plus a margin that grows with density. Each method tests the exact densities 0.75,
 * 1, 1.5, 2, 3 and 3.5 and the open ranges (2,3) and (3,3.5); every other value falls through to
 * the final branch.
 */
package cn.pelveno.textsize;

/**
 * 动态获取字体大小 
 * @api
 */

public class getTextSize {
	
	public int size240(float density) {
		
		if(density == 0.75){
			return 8;
		}else if(density == 1){
			return 18;
		}else if(density == 1.5){
			return 24;
		}else if(density == 2){
			return 32;
		}else if(2 < density && density < 3){
			return 40;
		}else if(density == 3){
			return 45;
		}else if(3 < density && density < 3.5){
			return 48;
		}else if(density == 3.5){
			return 50;
		}else{
			return 55;
		}

	}
	
	public int title240(float density) {
		
		if(density == 0.75){
			return 27;
		}else if(density == 1){
			return 50;
		}else if(density == 1.5){
			return 70;
		}else if(density == 2){
			return 120;
		}else if(2 < density && density < 3){
			return 140;
		}else if(density == 3){
			return 160;
		}else if(3 < density && density < 3.5){
			return 180;
		}else if(density == 3.5){
			return 190;
		}else{
			return 200;
		}

	}
	
	public int titleTwxt240(float density) {
		
		if(density == 0.75){
			// Example: density 2 gives 32 from size240 plus 8, so 40; density 1.2 gives 55 plus
			// 17, so 72.
			return size240(density) + 2;
		}else if(density == 1){
			return size240(density) + 4;
		}else if(density == 1.5){
			return size240(density) + 6;
		}else if(density == 2){
			return size240(density) + 8;
		}else if(2 < density && density < 3){
			return size240(density) + 9;
		}else if(density == 3){
			return size240(density) + 10;
		}else if(3 < density && density < 3.5){
			return size240(density) + 12;
		}else if(density == 3.5){
			return size240(density) + 15;
		}else{
			return size240(density) + 17;
		}

	}
	
	
}
