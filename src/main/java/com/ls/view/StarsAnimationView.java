/*
 * Plays a one-shot star burst on a transparent full-screen surface layered above the window.
 * startAnimation shows the view and starts a StarsAnimationThread. That thread first adds two
 * randomly placed, sized and faded stars every 40 ms until there are 40. It then lowers every
 * star's alpha by 15 every 5 ms until none is above 20, redrawing the whole surface after each
 * step. The thread reports the end of each phase to invalidateHandler: the first message calls the
 * listener's onAnimationEnd, and the second hides the view.
 */
package com.ls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;

import com.ls.memory.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarsAnimationView extends SurfaceView implements SurfaceHolder.Callback {

	private final static String TAG = StarsAnimationView.class.getName();

	/**
	 * 
	 * Прозрачность и положение звездочки.
	 * 
	 */
	private class StarProperties {
		int alpha;
		Rect position;
	}

	/**
	 * 
	 * Поток анимации: сначала добавляет звезды, затем делает их прозрачными.
	 * 
	 */
	private class StarsAnimationThread extends Thread {

		/**
		 * Сообщение об окончании добавления звезд.
		 */
		protected static final int MESSAGGE_END_ANIMATION_STARS = 1;

		/**
		 * Сообщение об окончании исчезновения звезд.
		 */
		protected static final int MESSAGGE_END_ANIMATION_ALPHA = 2;

		/**
		 * Текущий список звезд, с параметрами.
		 */
		private final List<StarProperties> allStars = new ArrayList<StarProperties>();

		/**
		 * отвечает за состояние работы потока.
		 */
		private volatile boolean animating;

		/**
		 * Картинка со всеми звездами, создается в generatePicture().
		 */
		private Picture pictureWhithAllStars;

		/**
		 * Отступ справа и снизу.
		 */
		private static final int PADDING = 30;

		/**
		 * 
		 * Область, в которой размещаются звезды.
		 * 
		 */
		private final Rect MEASURE_FOR_STARS;

		/**
		 * Сколько звезд будет добавлено при одной итерации.
		 */
		private static final int STARS_COUNT_ADDED = 2;

		/**
		 * Максимальное количество звезд
		 */
		private static final int STARS_COUNT_MAX = 40;

		/**
		 * Минимальное значение прозрачности звезды.
		 */
		private static final int STAR_ALPHA_MIN = 26;

		/**
		 * Максимальное значение прозрачности звезды.
		 */
		private static final int STAR_ALPHA_MAX = 255;

		/**
		 * Количество текущих звезд.
		 */
		private int countStars;

		/**
		 * 
		 * Максимальный коэффициент размера звезды.
		 * 
		 */
		private static final float STAR_SIZE_MAX = 2.0F;

		private final Random random = new Random();

		/**
		 * Задержка в мс для добавления новых звездочек.
		 */
		private static final int DALAY_FOR_STARS = 40;

		/**
		 * 
		 * Задержка в мс для исчезновения звездочек.
		 * 
		 */
		private static final int DALAY_FOR_ALPHA = 5;

		/**
		 * Картинка звезды.
		 * 
		 * @see android.graphics.drawable.Drawable
		 * 
		 */
		private final Drawable starDrawable = getResources().getDrawable(
				R.drawable.star);

		
		/**
		 * Создает поток и инициализирует все необходимые свойства.
		 */
		public StarsAnimationThread() {
			animating = true;
			// The star area is the screen size from init minus 30 pixels on the right and bottom.
			// nextInt in addStars needs both sides positive, so the screen must exceed 30 pixels
			// each way.
			MEASURE_FOR_STARS = new Rect(0, 0, widthView - PADDING, heightView
					- PADDING);
		}

		@Override
		public void run() {

			super.run();

			// вначале добавляются звезды, потом происходит их исчезновение

			while (countStars < STARS_COUNT_MAX && animating) {

				// While the surface is not valid, nothing is added, so countStars does not grow
				// and this loop keeps sleeping until the surface appears or animating is cleared.
				if (getHolder().getSurface().isValid()) {
					addStars();
					draw();
				}

				try {
					// Forty stars added two at a time take 20 rounds, so this phase lasts at least
					// 800 ms.
					sleep(DALAY_FOR_STARS);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}

			// если все добавлены, то изменяем их прозрачность

			// посылаю сообщение, нужно продолжить.

			final Message messageEndStars = new Message();
			messageEndStars.what = MESSAGGE_END_ANIMATION_STARS;
			// Sent even when the loop ended because animating was cleared, so onAnimationEnd also
			// runs after a stop.
			invalidateHandler.sendMessage(messageEndStars);

			// Loops while some star is above 2 * 10 = 20. The brightest possible star, 254, needs
			// 16 steps of 15 to fall to 14.
			while (getMaxAlphaStar() > STARS_COUNT_ADDED * 10 && animating) {

				if (getHolder().getSurface().isValid()) {
					makeTransparentStars();
					draw();
				}

				try {
					sleep(DALAY_FOR_ALPHA);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}

			final Message messageEndAlpha = new Message();
			messageEndAlpha.what = MESSAGGE_END_ANIMATION_ALPHA;
			// Always sent last, so the view ends up invisible whether the fade finished or was
			// stopped.
			invalidateHandler.sendMessage(messageEndAlpha);
		}

		/**
		 * Отвечает за создание прозрачности звезд.
		 */
		private void makeTransparentStars() {

			for (final StarProperties properties : allStars) {

				// Values are clamped at 0: a star at 26 goes to 11, then to -4, which becomes 0,
				// and draw then skips it.
				if (properties.alpha > 0) {
					properties.alpha -= 15;
				}

				if (properties.alpha < 0) {
					properties.alpha = 0;
				}
			}

		}

		/**
		 * 
		 * Возвращает максимальную непрозрачность среди всех звезд.
		 * 
		 * @return максимальная непрозрачность
		 * 
		 */
		private int getMaxAlphaStar() {
			int max = 0;

			for (final StarProperties properties : allStars) {

				if (max < properties.alpha) {
					max = properties.alpha;
				}
			}

			return max;
		}

		/**
		 * Записывает все звезды в одну картинку.
		 */
		private void generatePicture() {

			final Picture picture = new Picture();
			final Canvas canvas = picture.beginRecording(widthView, heightView);

			// Перекрашивание всей поверхности под звездами
			{

				final Paint paint = new Paint();
				paint.setColor(Color.TRANSPARENT);
				canvas.drawRect(MEASURE_FOR_STARS, paint);

			}

			// Рисуем на временной картинке.

			for (final StarProperties properties : allStars) {
				starDrawable.setBounds(properties.position);
				starDrawable.setAlpha(properties.alpha);
				starDrawable.draw(canvas);
			}

			picture.endRecording();
			pictureWhithAllStars = picture;

		}

		/**
		 * Добавляет новый набор звезд.
		 */
		private void addStars() {

			// growth is in [0, 2), so a star ranges from zero to just under twice the drawable's
			// size. alpha = nextInt(229) + 26 gives a value from 26 to 254.
			for (int i = 0; i < STARS_COUNT_ADDED; i++) {

				// коэффициент, отвечающий за размер звезды.
				final float growth = random.nextFloat() * STAR_SIZE_MAX;

				// не ниже STAR_ALPHA_MIN
				final int alpha = random.nextInt(STAR_ALPHA_MAX - STAR_ALPHA_MIN)
						+ STAR_ALPHA_MIN;

				// копия объекта Rect
				{

					// Copying keeps MEASURE_FOR_STARS unchanged while the corners are overwritten
					// below.
					final Rect rect = new Rect(MEASURE_FOR_STARS);

					// генерация точки для размещения звезды.
					final int left = (random.nextInt(rect.width())) + rect.left;
					// The corner is drawn from [left, left + width) and [top, top + height), so it
					// always lies inside the star area, while the star itself may reach past it.
					final int top = (random.nextInt(rect.height())) + rect.top;
					rect.left = left;
					rect.top = top;
					rect.right = left
							+ (int) (starDrawable.getIntrinsicWidth() * growth);
					rect.bottom = top
							+ (int) (starDrawable.getIntrinsicHeight() * growth);

					final StarProperties properties = new StarProperties();
					properties.alpha = alpha;
					properties.position = rect;
					allStars.add(properties);
				}
			}

			// Counts stars rather than rounds, so run's first loop ends after 20 calls.
			countStars += STARS_COUNT_ADDED;
		}

		/**
		 * 
		 * Вывод всех звезд. Вначале поверхность очищается, затем рисуются
		 * видимые звезды. Если получить Canvas не удалось, анимация
		 * останавливается.
		 * 
		 */
		private void draw() {

			try {
			
			final Canvas canvas = getHolder().lockCanvas();

			// lockCanvas can return null when the surface is gone. Synchronizing on null throws
			// NullPointerException, which the catch turns into a stop of both loops; run then
			// still sends both end messages.
			synchronized (canvas) {
				// очистка полотна.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// The shared drawable receives each star's own bounds and alpha just before
				// drawing it, so stars don't inherit each other's settings.
				for (final StarProperties otherProperties : allStars) {
					if (otherProperties.alpha != 0) {

						starDrawable.setBounds(otherProperties.position);
						starDrawable.setAlpha(otherProperties.alpha);
						starDrawable.draw(canvas);
					}
				}

			}

			getHolder().unlockCanvasAndPost(canvas);
			} catch (NullPointerException e) {
				animating = false;
			}

		}

		/**
		 * Останавливает анимацию: циклы в run() завершатся.
		 */
		public void stopAnimation() {
			animating = false;
		}

	}

	/**
	 * Хендлер, принимающий сообщения от потока анимации.
	 */
	private final Handler invalidateHandler = new Handler() {

		// Runs on the Looper of the thread that created this view, not on the animation thread, so
		// the listener and setVisibility are called there.
		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			case StarsAnimationThread.MESSAGGE_END_ANIMATION_STARS://добавление звезд
				if (animationLister != null) {
					animationLister.onAnimationEnd(null);
				}
				break;

			case StarsAnimationThread.MESSAGGE_END_ANIMATION_ALPHA: // исчезновение звезд, скрываем view.
				setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		}
	};

	
	private Animation.AnimationListener animationLister;

	/**
	 * Поток анимации.
	 * 
	 */
	private StarsAnimationThread animationThread;

	/**
	 * 
	 * Целевая ширина view
	 * 
	 */
	private int widthView;

	/**
	 * 
	 * Целевая высота view.
	 * 
	 */
	private int heightView;

	
	/**
	 * Конструктор для создания view из visual design xml.
	 * @param context Поток к ресурсам
	 * @param attrs Дополнительные атрибуты из visual design xml
	 */
	public StarsAnimationView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init();
	}

	
	/**
	 * Конструктор для создания view из кода.
	 * @param context Поток к ресурсам
	 */
	public StarsAnimationView(Context context) {

		super(context);
		init();

	}

	/**
	 * 
	 * Установка слушателя начала и окончания анимации.
	 * 
	 * @param theAnimation
	 *            слушатель события.
	 */
	public void setOnAnimationListener(final Animation.AnimationListener theAnimation) {

		this.animationLister = theAnimation;
	}

	
	/**
	 * 
	 * Инициализация: регистрация callback у SurfaceHolder, прозрачный формат
	 * поверхности и получение ширины и высоты экрана.
	 * 
	 */
	private void init() {

		getHolder().addCallback(this);

		// на верху.
		setZOrderOnTop(true);
		// The transparent format, together with the top z-order, lets the window beneath show
		// wherever the surface was cleared.
		getHolder().setFormat(PixelFormat.TRANSPARENT);

        widthView = getContext().getResources().getDisplayMetrics().widthPixels;
        heightView = getContext().getResources().getDisplayMetrics().heightPixels;

		setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, and the view always asks for the full screen
		// size from init.
		setMeasuredDimension(widthView, heightView);
	}
	
	/**
	 * 
	 * Старт анимации. с дополнительным сообщением обратного вызова.
	 * 
	 * @see StarsAnimationThread
	 */
	public void startAnimation() {

		if (animationLister != null) {
			animationLister.onAnimationStart(null);
		}

		setVisibility(View.VISIBLE);
		// Each call starts a new thread and replaces the reference, so stopAnimation reaches only
		// the latest one.
		animationThread = new StarsAnimationThread();
		animationThread.start();

	}

	/**
	 * 
	 * Остановка потока звездной анимации.
	 * 
	 * @see StarsAnimationThread
	 */
	public void stopAnimation() {
		// startAnimation must have run first, since animationThread is only assigned there.
		animationThread.stopAnimation();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
	}

	/**
	 * The surface callbacks do nothing; the thread checks Surface.isValid before each frame
	 * instead.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDetachedFromWindow() {
		// The screen is closed: its surface will not come back, so the waiting thread stops.
		if (animationThread != null) {
			animationThread.stopAnimation();
		}
		super.onDetachedFromWindow();
	}
	
}
