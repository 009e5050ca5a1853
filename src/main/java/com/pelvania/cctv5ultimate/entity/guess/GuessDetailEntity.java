/*
 * Models a guess record made of top-level fields plus a list of questions (ListBean), each holding
 * a list of options (OptionlistBean). Every value, including amounts, odds and times, is a String,
 * and nothing here converts or validates it. Lists are stored and returned by reference, and any
 * field or list not set is null, so callers should check before iterating.
 */
package com.pelvania.cctv5ultimate.entity.guess;

import java.util.List;

public class GuessDetailEntity {

	/**
	 * succeed and message are stored as given; nothing here interprets either.
	 */
	private String succeed;
	private String message;
	private String guessId;
	private String guess_title;
	private String guess_type;
	private String match_id;
	/**
	 * guesslogo, guess_info and guess_amount are kept as raw strings.
	 */
	private String guesslogo;
	private String guess_info;
	private String guess_amount;
	/**
	 * getList hands back this same list, so changes made through it show here; it is null, not
	 * empty, until setList runs.
	 */
	private List<ListBean> list;

	public String getGuess_info() {
		return guess_info;
	}

	public void setGuess_info(String guess_info) {
		this.guess_info = guess_info;
	}

	public String getSucceed() {
		return succeed;
	}

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getGuessId() {
		return guessId;
	}

	public void setGuessId(String guessId) {
		this.guessId = guessId;
	}

	public String getGuess_title() {
		return guess_title;
	}

	public void setGuess_title(String guess_title) {
		this.guess_title = guess_title;
	}

	public String getGuess_type() {
		return guess_type;
	}

	public void setGuess_type(String guess_type) {
		this.guess_type = guess_type;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getGuesslogo() {
		return guesslogo;
	}

	public void setGuesslogo(String guesslogo) {
		this.guesslogo = guesslogo;
	}

	public String getGuess_amount() {
		return guess_amount;
	}

	public void setGuess_amount(String guess_amount) {
		this.guess_amount = guess_amount;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * Static nested, so instances need no enclosing GuessDetailEntity; each describes one question
	 * and its options.
	 */
	public static class ListBean {

		private String question_id;
		private String question_title;
		private String question_invest;
		/**
		 * The name craete_time is used by its getter and setter as spelled, unlike create_time in
		 * OptionlistBean.
		 */
		private String craete_time;
		private String question_type;
		private String question_typeid;
		private String question_typename;
		private String question_state;
		/**
		 * question_amount, begin_time and end_time stay text; ordering or arithmetic needs parsing
		 * by the caller.
		 */
		private String question_amount;
		private String begin_time;
		private String end_time;
		/**
		 * Stored and returned by reference; null until setOptionlist runs.
		 */
		private List<OptionlistBean> optionlist;

		public String getQuestion_invest() {
			return question_invest;
		}

		public void setQuestion_invest(String question_invest) {
			this.question_invest = question_invest;
		}

		public String getQuestion_id() {
			return question_id;
		}

		public void setQuestion_id(String question_id) {
			this.question_id = question_id;
		}

		public String getQuestion_title() {
			return question_title;
		}

		public void setQuestion_title(String question_title) {
			this.question_title = question_title;
		}

		public String getCraete_time() {
			return craete_time;
		}

		public void setCraete_time(String craete_time) {
			this.craete_time = craete_time;
		}

		public String getQuestion_type() {
			return question_type;
		}

		public void setQuestion_type(String question_type) {
			this.question_type = question_type;
		}

		public String getQuestion_typeid() {
			return question_typeid;
		}

		public void setQuestion_typeid(String question_typeid) {
			this.question_typeid = question_typeid;
		}

		public String getQuestion_typename() {
			return question_typename;
		}

		public void setQuestion_typename(String question_typename) {
			this.question_typename = question_typename;
		}

		public String getQuestion_state() {
			return question_state;
		}

		public void setQuestion_state(String question_state) {
			this.question_state = question_state;
		}

		public String getQuestion_amount() {
			return question_amount;
		}

		public void setQuestion_amount(String question_amount) {
			this.question_amount = question_amount;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public List<OptionlistBean> getOptionlist() {
			return optionlist;
		}

		public void setOptionlist(List<OptionlistBean> optionlist) {
			this.optionlist = optionlist;
		}

		/**
		 * One option of a question; static nested, so it can be built without a ListBean.
		 */
		public static class OptionlistBean {

			private String option_id;
			private String option_amount;
			private String option_title;
			/**
			 * option_odds and option_amount are text, so odds like 2.5 arrive as the string "2.5"
			 * and must be parsed before any arithmetic.
			 */
			private String option_odds;
			private String create_time;
			/**
			 * option_is_answer is a string, not a boolean; nothing here fixes which values mark a
			 * correct option.
			 */
			private String option_is_answer;
			/**
			 * Carries its own question_id, which can be compared with the enclosing ListBean's;
			 * nothing here requires them to match.
			 */
			private String question_id;

			public String getQuestion_id() {
				return question_id;
			}

			public void setQuestion_id(String question_id) {
				this.question_id = question_id;
			}

			public String getOption_title() {
				return option_title;
			}

			public void setOption_title(String option_title) {
				this.option_title = option_title;
			}

			public String getOption_odds() {
				return option_odds;
			}

			public void setOption_odds(String option_odds) {
				this.option_odds = option_odds;
			}

			public String getCreate_time() {
				return create_time;
			}

			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}

			public String getOption_is_answer() {
				return option_is_answer;
			}

			public void setOption_is_answer(String option_is_answer) {
				this.option_is_answer = option_is_answer;
			}

			public String getOption_id() {
				return option_id;
			}

			public void setOption_id(String option_id) {
				this.option_id = option_id;
			}

			public String getOption_amount() {
				return option_amount;
			}

			/**
			 * Stores whatever string it gets, including null or empty, with no check.
			 */
			public void setOption_amount(String option_amount) {
				this.option_amount = option_amount;
			}
		}
	}
}
